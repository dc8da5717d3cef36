/*
 * Shows air quality for one monitoring site: the latest pollutant readings, a colored AQI level
 * with advice text, and a bar chart of hourly or daily history. The intent extras LX, StationCode
 * and PositionName decide which site both server requests ask about. getData fetches the latest
 * reading into airInfo and initData paints it, while getCityAQIList fetches the 24-hour and weekly
 * lists. The chart is rebuilt from those lists when the radio group switches period (selType 0
 * hourly, 1 daily), when the popup menu picks a series (selCode 0 to 6), or when the lists arrive,
 * and every rebuild refills the shared tabX/tabY arrays before passing them to bulidMonthChart.
 * Both requests share one loading dialog field and can be repeated from the right title button.
 */
package com.hm.op.HB_TL.Activity_UI.Air;

import achartengine.ChartFactory;
import achartengine.chart.BarChart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Utils.HistoryDateSimpleChartUtils;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Relies on BaseActivity for txtTitle, mLoadingView and mSVProgressHUD, and overrides its init,
 * initView, initData and getData hooks, calling each super first.
 */
public class J_C_D_DetailsInfoActivity extends BaseActivity {

    /**
     * Header texts for the update time and the large AQI number; initView sets both to a dash, and
     * they keep it until a reading arrives.
     */
    @ViewInject(R.id.txt_up_time)
    private TextView txtTime;

    @ViewInject(R.id.txt_zhishu)
    private TextView txtAQI;

    /**
     * Four advice panels. For levels 1 to 6 initData shows exactly one: jk_one for levels 1 and 2,
     * jk_two for 3, jk_three for 4 and jk_four for 5 and 6.
     */
    @ViewInject(R.id.jk_four)
    private View jk_four;
    @ViewInject(R.id.jk_one)
    private View jk_one;
    @ViewInject(R.id.jk_three)
    private View jk_three;
    @ViewInject(R.id.jk_two)
    private View jk_two;

    /**
     * Six scale slots, one per AQI level. initView hides all of them, and initData makes at most
     * one visible, the one for the current level.
     */
    @ViewInject(R.id.rl_v_1)
    private RelativeLayout rl1;
    @ViewInject(R.id.rl_v_2)
    private RelativeLayout rl2;
    @ViewInject(R.id.rl_v_3)
    private RelativeLayout rl3;
    @ViewInject(R.id.rl_v_4)
    private RelativeLayout rl4;
    @ViewInject(R.id.rl_v_5)
    private RelativeLayout rl5;
    @ViewInject(R.id.rl_v_6)
    private RelativeLayout rl6;

    /**
     * Value labels paired by number with rl1 to rl6; only the label inside the slot made visible
     * gets the AQI text, the others keep whatever they held.
     */
    @ViewInject(R.id.txt_zs_1)
    private TextView txtV1;
    @ViewInject(R.id.txt_zs_2)
    private TextView txtV2;
    @ViewInject(R.id.txt_zs_3)
    private TextView txtV3;
    @ViewInject(R.id.txt_zs_4)
    private TextView txtV4;
    @ViewInject(R.id.txt_zs_5)
    private TextView txtV5;
    @ViewInject(R.id.txt_zs_6)
    private TextView txtV6;

    /**
     * Two advice lines whose string resources are chosen per AQI level in initData.
     */
    @ViewInject(R.id.jk_value_one)
    private TextView txtJIANYI_ONE;
    @ViewInject(R.id.jk_value_two)
    private TextView txtJIANYI_TWO;

    /**
     * Level name text and the primary pollutant line; the latter is set from HTML so the pollutant
     * names inside it can use the entity forms declared below.
     */
    @ViewInject(R.id.txt_wuran)
    private TextView txtWRZS;
    @ViewInject(R.id.txt_sywrw)
    private TextView txtZYWRW;

    /**
     * Current concentrations from airInfo, written as the server's strings with no numeric
     * conversion; units are shown by the separate _DW labels.
     */
    @ViewInject(R.id.txt_pm25_values)
    private TextView txtPM25;

    @ViewInject(R.id.txt_pm10_values)
    private TextView txtPM10;

    /**
     * CO's unit label; initView gives it a different unit string from the five labels below, which
     * all share one.
     */
    @ViewInject(R.id.txt_co_dw)
    private TextView txtCO_DW;

    @ViewInject(R.id.txt_co_values)
    private TextView txtco;

    @ViewInject(R.id.txt_so2_values)
    private TextView txtSo2;

    @ViewInject(R.id.txt_NO2_values)
    private TextView txtNo2;

    @ViewInject(R.id.txt_o3_values)
    private TextView txto3;

    /**
     * Pollutant name labels, filled in initView from the HTML name constants so they match the
     * popup menu items.
     */
    @ViewInject(R.id.txt_pm25)
    private TextView txtPM25_LAB;
    @ViewInject(R.id.txt_pm10)
    private TextView txtPM10_LAB;
    @ViewInject(R.id.txt_o3)
    private TextView txtO3;
    @ViewInject(R.id.txt_NO2)
    private TextView txtNO2;
    @ViewInject(R.id.txt_so2)
    private TextView txtSO2;


    @ViewInject(R.id.txt_pm25_dw)
    private TextView txtPM25_DW;
    @ViewInject(R.id.txt_pm10_dw)
    private TextView txtPM10_DW;
    @ViewInject(R.id.txt_o3_dw)
    private TextView txtO3_DW;
    @ViewInject(R.id.txt_NO2_dw)
    private TextView txtNO2_DW;
    @ViewInject(R.id.txt_so2_dw)
    private TextView txtSO2_DW;

    /**
     * Set INVISIBLE in initView, which hides it while keeping its space in the layout; nothing
     * else here changes it.
     */
    @ViewInject(R.id.ll_shijing)
    private View viewImg;

    /**
     * Names the series the chart plots. The popup handlers keep it in step with selCode, and
     * initView starts it at AQI to match selCode's default of 0.
     */
    @ViewInject(R.id.txt_sel_name)
    private TextView txtSelName;

    /**
     * The activity itself, used for dialogs, inflation, colors and the connectivity check.
     */
    private Context context;
    private Intent intent;

    /**
     * Site name from the intent; used as the title and, unless LX is GK, as the StationCode value
     * sent in both requests.
     */
    private String PositionName;
    /**
     * Latest single reading, replaced on each successful getData; initData does nothing while it
     * is null.
     */
    private AirInfo airInfo;
    /**
     * Created on the first showMenuPop call and kept, so its seven item listeners are installed
     * only once for the life of the activity.
     */
    private PopupWindow popupWindowMenuUp;

    /**
     * Plain pollutant names as they may appear in the server's PrimaryPollutant text; initData
     * searches for these and swaps in the entity forms.
     */
    private final String O3 = "O3";
    private final String PM25 = "PM2.5";
    private final String PM10 = "PM10";
    private final String SO2 = "SO2";
    private final String NO2 = "NO2";

    /**
     * HTML entity forms of the same five names, always passed through Html.fromHtml before
     * display, whether as labels, menu items or inside the primary pollutant line.
     */
    private final String pm10 = "PM&#x2081&#x2080";
    private final String pm25 = "PM&#x2082.&#x2085";
    private final String o3 = "O&#x2083";
    private final String so2 = "SO&#x2082";
    private final String no2 = "NO&#x2082";

    /**
     * Holds only the newest chart: every rebuild calls removeAllViews before addView.
     */
    @ViewInject(R.id.ll_chat_view)
    private LinearLayout layoutChatView;

    @ViewInject(R.id.ll_his_main)
    private LinearLayout layoutHisMain;
    /**
     * Chart helper set in init; bulidMonthChart builds no new chart while it is null.
     */
    private HistoryDateSimpleChartUtils chartUtil;
    /**
     * Request type from the intent, sent unchanged as LX in both requests; the value GK switches
     * the site key to StationCode.
     */
    private String LX;
    /**
     * Site code from the intent, sent only when LX is GK.
     */
    private String StationCode;
    /**
     * Last chart view built; bulidMonthChart stores into it on the UI thread and returns it.
     */
    private View _lineChartDown;
    /**
     * Start empty so a chart rebuild before the list request answers yields an empty chart;
     * getCityAQIList also replaces a null parse result with an empty list, so these are never
     * null.
     */
    private List<AirInfo> airInfoList24 = new ArrayList<>();
    private List<AirInfo> airInfoListWeek = new ArrayList<>();
    /**
     * Period switch between hourly and daily history; its listener is set in initView.
     */
    @ViewInject(R.id.rd_main)
    private RadioGroup radSel;
    /**
     * Chart period: 0 hourly, 1 daily. Its int default of 0 makes the first chart hourly. Set by
     * the radio listener, read by getCityAQIList and the popup handlers.
     */
    private int selType;
    /**
     * Shared buffers for the chart being built: x labels and bar heights. Reallocated to the list
     * size on every rebuild and passed to bulidMonthChart, which may change tabY in place.
     */
    private String[] tabX;
    private double[] tabY;
    /**
     * Series code: 0 AQI, 1 PM2.5, 2 PM10, 3 O3, 4 NO2, 5 SO2, 6 CO. The switches only handle
     * these, so any other value would leave every bar at the array default 0.0.
     */
    private int selCode;

    /**
     * Runs the setup hooks in a fixed order and then starts both server requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come before initView, which reads PositionName copied from the intent in init.
        // initData then returns at once because airInfo is still null, so the placeholders stay
        // until getData answers.
        init();
        initView();
        initData();
        // The two requests run at the same time; getCityAQIList dismisses and replaces the loading
        // dialog getData has just shown, so one dialog is visible while both are in flight.
        getData();
        getCityAQIList();
    }

    /**
     * Copies the launching intent's extras into fields; a missing extra leaves its field null, and
     * LX null then takes the non-GK path in both requests.
     */
    @Override
    protected void init() {
        super.init();
        this.context = this;
        this.intent = getIntent();
        // Obtained once here so every chart rebuild uses the same helper.
        this.chartUtil = HistoryDateSimpleChartUtils.getIntence();
        LX = intent.getStringExtra("LX");
        StationCode = intent.getStringExtra("StationCode");
        PositionName = intent.getStringExtra("PositionName");
    }

    @Override
    protected void initView() {
        super.initView();
        viewImg.setVisibility(View.INVISIBLE);
        // The title shows PositionName after StringUtils.removeAnyTypeStr, the same cleanup
        // applied to every server string below.
        txtTitle.setText(StringUtils.removeAnyTypeStr(PositionName));
        //默认隐藏
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rl4.setVisibility(View.GONE);
        rl5.setVisibility(View.GONE);
        rl6.setVisibility(View.GONE);

        // Placeholders shown until initData has a reading; txtAQI also returns to a dash when the
        // level is unknown.
        txtTime.setText("-");
        txtZYWRW.setText("首要污染物：" + "-");
        txtAQI.setText("-");

        // The five µg-based labels share one HTML unit string, CO gets its own; Html.fromHtml
        // turns the entity into the displayed character.
        txtPM25_DW.setText(Html.fromHtml("μg/m&#x00B3"));
        txtCO_DW.setText(Html.fromHtml("mg/m&#x00B3"));
        txtNO2_DW.setText(Html.fromHtml("μg/m&#x00B3"));
        txtSO2_DW.setText(Html.fromHtml("μg/m&#x00B3"));
        txtO3_DW.setText(Html.fromHtml("μg/m&#x00B3"));
        txtPM10_DW.setText(Html.fromHtml("μg/m&#x00B3"));

        // Uses the same constants as the popup menu and the primary pollutant line, so all three
        // render the names alike.
        txtPM10_LAB.setText(Html.fromHtml(pm10));
        txtPM25_LAB.setText(Html.fromHtml(pm25));
        txtO3.setText(Html.fromHtml(o3));
        txtSO2.setText(Html.fromHtml(so2));
        txtNO2.setText(Html.fromHtml(no2));

        // Matches selCode's starting value 0, the AQI series.
        txtSelName.setText("AQI");

        // Switching the period rebuilds the chart from the lists already held, for the current
        // selCode, without a new request. Checked ids other than rd_day and rd_hour change
        // nothing.
        radSel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_day:
                        // Stored before building so later menu choices and list reloads stay on
                        // the daily period.
                        selType = 1;
                        int countListWeek = airInfoListWeek.size();
                        tabX = new String[countListWeek];
                        tabY = new double[countListWeek];
                        // The axis top starts at 0 and only grows, so an empty list or one with no
                        // positive values gives maxY 0.
                        double maxYWeek = 0;
                        // Example: three daily points with AQI 40, 85 and 62 give tabY {40, 85,
                        // 62} and maxYWeek 85, so the axis runs from 0 to 85.
                        for (int i = 0; i < countListWeek; i++) {
                            AirInfo temp = airInfoListWeek.get(i);
                            String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                            // Daily labels keep characters 5 to 9: for a TimePoint shaped
                            // yyyy-MM-dd HH:mm:ss that is the MM-dd part. Values of 9 characters
                            // or fewer are used whole, and length 10 is the shortest that reaches
                            // index 10.
                            if (time.length() > 9) {
                                time = time.substring(5, 10);
                            }
                            tabX[i] = time;
                            // selCode picks which AirInfo field becomes the bar height; the same
                            // mapping is repeated in getCityAQIList and the popup handlers, so all
                            // of them must change together.
                            switch (selCode) {
                                case 0:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.AQI);
                                    break;
                                case 1:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.PM25);
                                    break;
                                case 2:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.PM10);
                                    break;
                                case 3:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.O3);
                                    break;
                                case 4:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.NO2);
                                    break;
                                case 5:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.SO2);
                                    break;
                                case 6:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.CO);
                                    break;
                            }
                            if (tabY[i] > maxYWeek) {
                                maxYWeek = tabY[i];
                            }
                        }
                        // Cleared first so the container never holds more than one chart.
                        layoutChatView.removeAllViews();
                        // The label passed here is the dataset title handed to chartUtil for the
                        // daily series.
                        layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));

                        break;
                    case R.id.rd_hour:
                        // Hourly period; the same build as above with the 24-hour list and
                        // different label slicing.
                        selType = 0;
                        int countList24 = airInfoList24.size();
                        tabX = new String[countList24];
                        tabY = new double[countList24];
                        double maxY24h = 0;

                        for (int i = 0; i < countList24; i++) {
                            AirInfo temp = airInfoList24.get(i);
                            String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                            // Hourly labels keep characters 11 to 15, the HH:mm part of yyyy-MM-dd
                            // HH:mm:ss. Values of 16 characters or fewer are used whole; 17 is the
                            // shortest length that passes this check.
                            if (time.length() > 16) {
                                time = time.substring(11, 16);
                            }
                            tabX[i] = time;
                            switch (selCode) {
                                case 0:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.AQI);
                                    break;
                                case 1:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.PM25);
                                    break;
                                case 2:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.PM10);
                                    break;
                                case 3:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.O3);
                                    break;
                                case 4:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.NO2);
                                    break;
                                case 5:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.SO2);
                                    break;
                                case 6:
                                    tabY[i] = StringUtils.removeNullToDouble(temp.CO);
                                    break;
                            }
                            if (tabY[i] > maxY24h) {
                                maxY24h = tabY[i];
                            }
                        }
                        layoutChatView.removeAllViews();
                        layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                        break;
                }
            }
        });

    }

    /**
     * xUtils binds these three ids to this method: the left button closes the screen,
     * rl_sel_values toggles the series menu anchored under itself, and the right button reloads
     * both the reading and the history.
     */
    @Event({R.id.rl_sel_values, R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.rl_sel_values:
                showMenuPop(view);
                break;
            case R.id.img_btn_right:
                // Reloading keeps selType and selCode, so the refreshed chart shows the same
                // period and series as before.
                getData();
                getCityAQIList();
                break;
        }
    }

    /**
     * Paints airInfo into the panel. With airInfo null the screen is left untouched, which is the
     * case on the call from onCreate.
     */
    @Override
    protected void initData() {
        super.initData();
        if (airInfo != null) {
            txtPM25.setText(StringUtils.removeAnyTypeStr(airInfo.PM25));
            txtPM10.setText(StringUtils.removeAnyTypeStr(airInfo.PM10));
            txto3.setText(StringUtils.removeAnyTypeStr(airInfo.O3));
            txtSo2.setText(StringUtils.removeAnyTypeStr(airInfo.SO2));
            txtNo2.setText(StringUtils.removeAnyTypeStr(airInfo.NO2));
            txtco.setText(StringUtils.removeAnyTypeStr(airInfo.CO));
            // The time string is shown as sent, after the update prefix.
            txtTime.setText("更新于 " + StringUtils.removeAnyTypeStr(airInfo.TimePoint));

            // Built as HTML: each plain pollutant name found is replaced by its entity form, so a
            // value of PM10 ends up as the pm10 constant before Html.fromHtml renders the line.
            String temp = "首要污染物：" + StringUtils.removeAnyTypeStr(airInfo.PrimaryPollutant);

            //替换字符串中的类型
            if (temp.contains(O3)) {
                temp = temp.replaceAll(O3, o3);
            }
            // replaceAll takes a regex, so the dot in PM2.5 matches any character, which still
            // covers the literal name contains has just found. No replacement text contains
            // another plain name, so the order of the five swaps does not change the result.
            if (temp.contains(PM25)) {
                temp = temp.replaceAll(PM25, pm25);
            }
            if (temp.contains(PM10)) {
                temp = temp.replaceAll(PM10, pm10);
            }
            if (temp.contains(SO2)) {
                temp = temp.replaceAll(SO2, so2);
            }
            if (temp.contains(NO2)) {
                temp = temp.replaceAll(NO2, no2);
            }

            txtZYWRW.setText(Html.fromHtml(temp));

            // The AQI text is converted to an int and passed to ToolsUtils.getJBby with two
            // further zero arguments; the level it returns picks one of six branches or the
            // default.
            String aqi = StringUtils.removeAnyTypeStr(airInfo.AQI);
            int dj = ToolsUtils.getJBby(StringUtils.removeNullToInt(aqi), 0, 0);
            txtAQI.setText(aqi);
            // Each level branch colors txtAQI and txtWRZS, sets the level name, shows one scale
            // slot with the AQI copied into it, shows one advice panel and sets both advice lines.
            // Every branch sets all six slots and all four panels, so a level change between
            // refreshes leaves nothing stale.
            switch (dj) {
                // 优
                case 1:
                    txtAQI.setTextColor(Color.parseColor("#00e400"));
                    txtWRZS.setTextColor(Color.parseColor("#00e400"));
                    txtWRZS.setText(R.string.str_wr_one);

                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);

                    txtV1.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.VISIBLE);
                    jk_two.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.GONE);

                    txtJIANYI_ONE.setText(R.string.str_advice_w_one);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_one);

                    break;
                // 良
                case 2:
                    txtAQI.setTextColor(Color.parseColor("#ffff00"));
                    txtWRZS.setTextColor(Color.parseColor("#ffff00"));
                    txtWRZS.setText(R.string.str_wr_two);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.VISIBLE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);

                    txtV2.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    // Level 2 shows the same panel as level 1; only the advice strings differ.
                    jk_two.setVisibility(View.GONE);
                    jk_one.setVisibility(View.VISIBLE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.GONE);

                    txtJIANYI_ONE.setText(R.string.str_advice_w_two);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_two);

                    break;
                // 轻度污染
                case 3:
                    txtAQI.setTextColor(Color.parseColor("#ff7e00"));
                    txtWRZS.setTextColor(Color.parseColor("#ff7e00"));
                    txtWRZS.setText(R.string.str_wr_three);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.VISIBLE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);

                    txtV3.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    // Level 3 is the first level that uses jk_two.
                    jk_one.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.GONE);
                    jk_two.setVisibility(View.VISIBLE);

                    txtJIANYI_ONE.setText(R.string.str_advice_w_three);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_three);
                    break;
                // 中度
                case 4:
                    txtAQI.setTextColor(Color.parseColor("#ff0000"));
                    txtWRZS.setTextColor(Color.parseColor("#ff0000"));
                    txtWRZS.setText(R.string.str_wr_four);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.VISIBLE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);

                    txtV4.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.GONE);
                    jk_two.setVisibility(View.GONE);
                    jk_three.setVisibility(View.VISIBLE);
                    jk_four.setVisibility(View.GONE);

                    txtJIANYI_ONE.setText(R.string.str_advice_w_four);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_four);
                    break;

                // 重度
                case 5:
                    txtAQI.setTextColor(Color.parseColor("#99004c"));
                    txtWRZS.setTextColor(Color.parseColor("#99004c"));
                    txtWRZS.setText(R.string.str_wr_five);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.VISIBLE);
                    rl6.setVisibility(View.GONE);

                    txtV5.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    // Levels 5 and 6 both use jk_four, with different advice strings.
                    jk_four.setVisibility(View.VISIBLE);
                    jk_two.setVisibility(View.GONE);

                    txtJIANYI_ONE.setText(R.string.str_advice_w_five);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_five);

                    break;

                // 严重
                case 6:
                    txtAQI.setTextColor(Color.parseColor("#7e0023"));
                    txtWRZS.setTextColor(Color.parseColor("#7e0023"));
                    txtWRZS.setText(R.string.str_wr_six);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.VISIBLE);

                    txtV6.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.VISIBLE);
                    jk_two.setVisibility(View.GONE);

                    txtJIANYI_ONE.setText(R.string.str_advice_w_six);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_six);

                    break;
                // Unknown level: the AQI shows a dash, the level name reads as unknown and all
                // slots hide; the advice panels and lines keep what the previous reading set.
                default:
                    txtAQI.setText("-");
                    txtAQI.setTextColor(Color.parseColor("#6a6a6a"));
                    txtWRZS.setTextColor(Color.parseColor("#6a6a6a"));
                    txtWRZS.setText("未知");

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);

                    break;
            }
            // Runs after every branch, so txtWRZS always ends in this color; the per-level colors
            // remain only on txtAQI.
            txtWRZS.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Posts a GetSiteAQIBase request for the latest reading of this site. Without a connection it
     * only shows the network message and keeps the current screen.
     */
    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // A dialog still showing from an earlier request is dismissed before mLoadingView is
            // replaced by this request's dialog.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, Object> map = new HashMap<>();
            map.put("Action", "GetSiteAQIBase");

            // GK sites are addressed by StationCode, all others by PositionName, both under the
            // StationCode key. Calling equals on the constant keeps a null LX on the non-GK path.
            if ("GK".equals(LX)) {
                map.put("StationCode", StationCode);
            } else {
                map.put("StationCode", PositionName);
            }
            map.put("LX", LX);
            // The whole map goes as one JSON string in the Content body field, holding the Action,
            // StationCode and LX entries.
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(map));

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String strTemp = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取站点空气信息返回", strTemp);
                    JSONObject jsonObjectData = JSONObject.parseObject(strTemp);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObjectData.getString("Status")))) {
                        airInfo = JSONObject.parseObject(jsonObjectData.getString("Result"), AirInfo.class);
                        // A null parse result keeps the previous airInfo and leaves the screen as
                        // it was.
                        if (airInfo != null) {
                            initData();
                        }
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObjectData.getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObjectData.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    mLoadingView.dismiss();
                }
            });
        } else {
            // No request is made offline, and onFinished never runs, so no dialog was shown to
            // close.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }

    }

    /**
     * Posts GetSiteAQIList with the same site key rules as getData and turns the reply into the
     * chart for the current selType and selCode. Shows and replaces the shared loading dialog the
     * same way as getData.
     */
    private void getCityAQIList() {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, Object> map = new HashMap<>();
            map.put("Action", "GetSiteAQIList");
            if ("GK".equals(LX)) {
                map.put("StationCode", StationCode);
            } else {
                map.put("StationCode", PositionName);
            }

            map.put("LX", LX);
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(map));

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(StringUtils.removeAnyTypeStr(result));
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // A missing Result24H or ResultWeek key keeps the list already held, so a
                        // reply carrying one period updates only that period.
                        if (jsonObject.containsKey("Result24H")) {
                            airInfoList24 = JSONArray.parseArray(jsonObject.getString("Result24H"), AirInfo.class);
                        }
                        if (jsonObject.containsKey("ResultWeek")) {
                            airInfoListWeek = JSONArray.parseArray(jsonObject.getString("ResultWeek"), AirInfo.class);
                        }

                        // parseArray can yield null; an empty list keeps the size() calls below
                        // and in the other rebuilds from failing.
                        if (airInfoList24 == null) {
                            airInfoList24 = new ArrayList<>();
                        }

                        if (airInfoListWeek == null) {
                            airInfoListWeek = new ArrayList<>();
                        }
                        // Only selType 0 selects hourly here; any other value takes the daily
                        // branch, while the radio and popup code handle just 0 and 1.
                        if (selType == 0) {
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                switch (selCode) {
                                    case 0:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.AQI);
                                        break;
                                    case 1:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.PM25);
                                        break;
                                    case 2:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.PM10);
                                        break;
                                    case 3:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.O3);
                                        break;
                                    case 4:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.NO2);
                                        break;
                                    case 5:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.SO2);
                                        break;
                                    case 6:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.CO);
                                        break;
                                }
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            // Same single-chart rule as the radio listener: clear, then add the
                            // new chart.
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                        } else {
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                switch (selCode) {
                                    case 0:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.AQI);
                                        break;
                                    case 1:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.PM25);
                                        break;
                                    case 2:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.PM10);
                                        break;
                                    case 3:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.O3);
                                        break;
                                    case 4:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.NO2);
                                        break;
                                    case 5:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.SO2);
                                        break;
                                    case 6:
                                        tabY[i] = StringUtils.removeNullToDouble(temp.CO);
                                        break;
                                }
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                        }
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // BZ carries the server's failure text; the lists and chart are left as
                        // they were.
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    mLoadingView.dismiss();
                }
            });
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }


    /**
     * Builds the bar chart view from the bar values ys and their x-axis labels xs. Returns null
     * when either array is null. The y-axis always runs from 0 up to maxY.
     */
    private View bulidMonthChart(final double[] ys, final String[] xs, final double maxY, final String lable) {
        double minY = 0.0;
        if (ys == null || xs == null) {
            return null;
        }
        // Negative values are clamped to 0 in place, which changes the caller's array (tabY). maxY
        // was computed earlier from positive values only, so it is unaffected; for example {-3,
        // 12} becomes {0, 12} with maxY 12.
        for (int i = 0; i < ys.length; i++) {
            //检查Y轴刻度值是否异常
            if (ys[i] < 0) {
                ys[i] = 0.0;
            }
        }
        if (chartUtil != null) {
            // 使用UI线程来更新图表
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dataset takes the label, the bar values, selType and selCode; the
                    // renderer takes the x labels, the 0 to maxY range and three color resources.
                    _lineChartDown = ChartFactory.getBarChartView(
                            context,
                            chartUtil.buildBarDataset_new(lable, ys, selType, selCode),
                            chartUtil.a_getMonthBarRenderer(xs, maxY, minY, ContextCompat.getColor(context, R.color.white),
                                    ContextCompat.getColor(context, R.color.line_color),
                                    ContextCompat.getColor(context, R.color.vh_linecolor)),
                            BarChart.Type.STACKED);
                }
            });
        }
        // Returns the field, so when chartUtil is null the caller gets whatever chart was built
        // last, or null before any.
        return _lineChartDown;
    }


    /**
     * Layout resource for this screen, provided to BaseActivity through this override.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_j__c__d__details_info;
    }

    /**
     * Toggles the series menu. The first call inflates it and wires seven items; later calls only
     * show or hide the same popup.
     */
    private void showMenuPop(View view) {
        if (popupWindowMenuUp == null) {
            View popMenuview = View.inflate(context, R.layout.code_sel_view, null);
            popupWindowMenuUp = new PopupWindow(popMenuview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // With a background drawable set, the focusable and outside-touchable settings below
            // let a tap outside the popup close it.
            popupWindowMenuUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtO3Sel = (TextView) popMenuview.findViewById(R.id.txt_o3_sel);
            TextView txtNo2Sel = (TextView) popMenuview.findViewById(R.id.txt_no2_sel);
            TextView txtSo2Sel = (TextView) popMenuview.findViewById(R.id.txt_so2_sel);
            TextView txtPm10Sel = (TextView) popMenuview.findViewById(R.id.txt_pm10_sel);
            TextView txtPm25Sel = (TextView) popMenuview.findViewById(R.id.txt_pm25_sel);

            // Menu items reuse the HTML name constants so they read like the labels on the main
            // panel.
            txtPm10Sel.setText(Html.fromHtml(pm10));
            txtPm25Sel.setText(Html.fromHtml(pm25));
            txtO3Sel.setText(Html.fromHtml(o3));
            txtSo2Sel.setText(Html.fromHtml(so2));
            txtNo2Sel.setText(Html.fromHtml(no2));

            // Each item closes the menu, updates txtSelName, sets its selCode and rebuilds the
            // chart from the list for the current selType. The field name is fixed per item rather
            // than read through selCode's switch.
            popMenuview.findViewById(R.id.txt_aqi_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    txtSelName.setText("AQI");
                    selCode = 0;
                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                // Example: with 24 hourly points the arrays get length 24, and the
                                // highest AQI among them becomes the axis top.
                                tabY[i] = StringUtils.removeNullToDouble(temp.AQI);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.AQI);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });

            // PM2.5 item: selCode 1, bars from the PM25 field.
            popMenuview.findViewById(R.id.txt_pm25_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    txtSelName.setText(Html.fromHtml(pm25));
                    selCode = 1;
                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.PM25);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.PM25);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });

            // PM10 item: selCode 2, bars from the PM10 field.
            popMenuview.findViewById(R.id.txt_pm10_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    txtSelName.setText(Html.fromHtml(pm10));
                    selCode = 2;
                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.PM10);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.PM10);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });

            // O3 item: selCode 3, bars from the O3 field.
            popMenuview.findViewById(R.id.txt_o3_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    txtSelName.setText(Html.fromHtml(o3));
                    selCode = 3;
                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.O3);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.O3);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });

            // NO2 item: selCode 4, bars from the NO2 field.
            popMenuview.findViewById(R.id.txt_no2_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    txtSelName.setText(Html.fromHtml(no2));
                    selCode = 4;
                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.NO2);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.NO2);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });


            // SO2 item: selCode 5, bars from the SO2 field.
            popMenuview.findViewById(R.id.txt_so2_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    txtSelName.setText(Html.fromHtml(so2));
                    selCode = 5;
                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.SO2);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.SO2);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });

            // CO item: selCode 6, bars from the CO field.
            popMenuview.findViewById(R.id.txt_co_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowMenuUp.dismiss();
                    // Plain text, since no HTML name form is declared for CO.
                    txtSelName.setText("CO");
                    selCode = 6;

                    switch (selType) {
                        case 0:
                            int countList24 = airInfoList24.size();
                            tabX = new String[countList24];
                            tabY = new double[countList24];
                            double maxY24h = 0;
                            for (int i = 0; i < countList24; i++) {
                                AirInfo temp = airInfoList24.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 16) {
                                    time = time.substring(11, 16);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.CO);
                                if (tabY[i] > maxY24h) {
                                    maxY24h = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxY24h, "实时数据"));
                            break;
                        case 1:
                            int countListWeek = airInfoListWeek.size();
                            tabX = new String[countListWeek];
                            tabY = new double[countListWeek];
                            double maxYWeek = 0;
                            for (int i = 0; i < countListWeek; i++) {
                                AirInfo temp = airInfoListWeek.get(i);
                                String time = StringUtils.removeAnyTypeStr(temp.TimePoint);
                                if (time.length() > 9) {
                                    time = time.substring(5, 10);
                                }
                                tabX[i] = time;
                                tabY[i] = StringUtils.removeNullToDouble(temp.CO);
                                if (tabY[i] > maxYWeek) {
                                    maxYWeek = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(tabY, tabX, maxYWeek, "天数据"));
                            break;
                    }

                }
            });
            popupWindowMenuUp.setFocusable(true);
            popupWindowMenuUp.setOutsideTouchable(true);
        }
        // The same anchor click both opens the menu below the anchor and closes it when it is
        // already showing.
        if (popupWindowMenuUp.isShowing()) {
            popupWindowMenuUp.dismiss();
        } else {
            popupWindowMenuUp.showAsDropDown(view);
        }

    }
}
