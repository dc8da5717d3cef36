/*
 * Drives an air-quality screen for one city: three xUtils POST requests (GetWeather,
 * GetCityAQIBase, GetCityAQIList) fill the weather header, the current AQI panel with its two-day
 * forecast and site grid, and a bar chart of hourly or daily history. onViewCreated runs init,
 * initView and initGPS in that order. Pull-to-refresh, a city pick, a tap on the address and a
 * return from the GPS settings screen with GPS on each rerun the same three requests for cityName.
 * Chart state lives in selType (hour or day) and selCode (one of seven indicators), and every
 * change rebuilds the shared tabX/tabY arrays from airInfoList24 or airInfoListWeek before
 * bulidMonthChart replaces the chart. The site grid gets a new JC_ListAdapter whenever kz_type,
 * type or asc changes or new site lists arrive.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment;

import achartengine.ChartFactory;
import achartengine.chart.BarChart;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.Air.J_C_D_DetailsInfoActivity;
import com.hm.op.HB_TL.Activity_UI.Air.LocationShootingActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.CityLableAdapter;
import com.hm.op.HB_TL.Adapter.JC_ListAdapter;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.Air.AQIYB;
import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Bean.Air.WeatherInfo;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Utils.DateTimeUtil;
import com.hm.op.HB_TL.Utils.FileUtils;
import com.hm.op.HB_TL.Utils.HistoryDateSimpleChartUtils;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.AirKnowledagePop;
import com.hm.op.HB_TL.View.CitySelDialog;
import com.hm.op.HB_TL.View.MyGridView;
import com.hm.op.HB_TL.View.PullToRefreshLayout;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AirFragment extends BaseFragment implements CityLableAdapter.CityItemClick,
        AirKnowledagePop.AirPop {
    /**
     * Pull-down reruns all three requests through initGPS, and initView switches pull-up off. Each
     * request's onFinished clears the refreshing state, so the spinner stops when the first of the
     * three finishes.
     */
    @ViewInject(R.id.swipe_refresh)
    private PullToRefreshLayout swipeRefreshLayout;
    /**
     * History block whose height initView sets to screenSize[0], the same size as the screen
     * width.
     */
    @ViewInject(R.id.ll_his_main)
    private LinearLayout layoutHisMain;
    /**
     * Host activity captured in init and used for dialogs, adapters, intents and runOnUiThread; it
     * stays null until init has run.
     */
    private Activity context;
    /**
     * City sent as "City" in every request. initView and itemClick strip CITY_SUFFIX before any
     * request goes out, while txtCity keeps the full name.
     */
    private String cityName;
    /**
     * Screen size from ToolsUtils.getScreenSize; only index 0 is read here, to size the history
     * block and the pollutant rows.
     */
    private int[] screenSize;
    /**
     * Chart indicator menu built by showMenuPop on first use and reused afterwards; its entries
     * write selCode and redraw the chart for the current selType.
     */
    private PopupWindow popupWindowMenuUp;
    /**
     * Site-grid indicator menu built by showMenuPopDown on first use. Its entries write type and
     * rebuild the grid adapter. It inflates its own copy of code_sel_view, so the two menus share
     * no views or listeners.
     */
    private PopupWindow popupWindowMenuDown;
    @ViewInject(R.id.txt_address)
    private TextView txtAddress;
    @ViewInject(R.id.img_shijing)
    private ImageView imgSJ;
    @ViewInject(R.id.ll_chat_view)
    private LinearLayout layoutChatView;
    @ViewInject(R.id.txt_city)
    private TextView txtCity;
    @ViewInject(R.id.txt_weather)
    private TextView txtTianqi;
    @ViewInject(R.id.img_tianqi)
    private ImageView imgWeather;
    /**
     * Advice panels, one visible per AQI level. Levels 1 and 2 share jk_one, 3 shows jk_two, 4
     * shows jk_three, and 5 and 6 share jk_four. The default case leaves all four as they were.
     */
    @ViewInject(R.id.jk_one)
    private View jk_one;
    @ViewInject(R.id.jk_two)
    private View jk_two;
    @ViewInject(R.id.jk_three)
    private View jk_three;
    @ViewInject(R.id.jk_four)
    private View jk_four;
    /**
     * Two advice lines filled from string resources that initData picks by AQI level; the default
     * case leaves their earlier text in place.
     */
    @ViewInject(R.id.jk_value_one)
    private TextView txtJIANYI_ONE;
    @ViewInject(R.id.jk_value_two)
    private TextView txtJIANYI_TWO;
    @ViewInject(R.id.txt_wind)
    private TextView txtFeng;
    /**
     * Pollutant rows whose height initView sets to a quarter of screenSize[0].
     */
    @ViewInject(R.id.ll_zywry_one)
    private LinearLayout layoutZYWRW_One;
    @ViewInject(R.id.ll_zywry_two)
    private LinearLayout layoutZYWRW_Two;
    /**
     * Background layer that popShow makes visible and popDismiss hides again while
     * AirKnowledagePop is open.
     */
    @ViewInject(R.id.rl_bg)
    private RelativeLayout rl_bg;
    /**
     * Unit labels; initView sets their μg/m³ and mg/m³ texts once through Html.fromHtml, and
     * nothing changes them later.
     */
    @ViewInject(R.id.txt_pm25_dw)
    private TextView txtPM25_DW;
    @ViewInject(R.id.txt_co_dw)
    private TextView txtCO_DW;
    @ViewInject(R.id.txt_so2_dw)
    private TextView txtSO2_DW;
    @ViewInject(R.id.txt_NO2_dw)
    private TextView txtNO2_DW;
    @ViewInject(R.id.txt_o3_dw)
    private TextView txtO3_DW;
    @ViewInject(R.id.txt_pm10_dw)
    private TextView txtPM10_DW;
    /**
     * Pollutant name labels set once in initView from the HTML forms pm25, pm10, o3, so2 and no2.
     */
    @ViewInject(R.id.txt_pm25)
    private TextView txtPM25_LAB;
    @ViewInject(R.id.txt_pm10)
    private TextView txtPM10_LAB;
    @ViewInject(R.id.txt_o3)
    private TextView txtO3;
    @ViewInject(R.id.txt_so2)
    private TextView txtSO2;
    @ViewInject(R.id.txt_NO2)
    private TextView txtNO2;
    /**
     * Current concentrations copied as text from airInfo on each initData run.
     */
    @ViewInject(R.id.txt_co_values)
    private TextView txtco;
    @ViewInject(R.id.txt_pm25_values)
    private TextView txtPM25;
    @ViewInject(R.id.txt_o3_values)
    private TextView txto3;
    @ViewInject(R.id.txt_pm10_values)
    private TextView txtPM10;
    @ViewInject(R.id.txt_so2_values)
    private TextView txtSo2;
    @ViewInject(R.id.txt_NO2_values)
    private TextView txtNo2;
    /**
     * Primary pollutant line, written as HTML in initData so the pollutant codes in it show their
     * subscript forms.
     */
    @ViewInject(R.id.zywrw)
    private TextView txtzywrw;
    /**
     * Forecast pollutant line in the form "first～second", built from the first two AQIYB entries.
     */
    @ViewInject(R.id.txt_yb_zywrw)
    private TextView txtYB_ZYWRW;
    @ViewInject(R.id.txt_aqi)
    private TextView txtAQI_Now;
    /**
     * Level label whose background, text and white colour initData sets from the level returned by
     * ToolsUtils.getJBby.
     */
    @ViewInject(R.id.txt_aqi_jb)
    private TextView txtAQI_JB_Now;
    /**
     * Forecast dates, "MM/dd" strings parsed from each AQIYB ResultDate; they stay unchanged when
     * a ResultDate is empty.
     */
    @ViewInject(R.id.txt_t_d)
    private TextView txtToday;
    @ViewInject(R.id.txt_m_d)
    private TextView txtTomorrow;
    /**
     * Forecast AQI ranges written as "min～max" from the AQIYB entries.
     */
    @ViewInject(R.id.txt_t_hw_aqi)
    private TextView txtTodayAQI;
    @ViewInject(R.id.txt_m_hw_aqi)
    private TextView txtTomorrowAQI;
    @ViewInject(R.id.txt_t_mc)
    private TextView txtTodayMC;
    @ViewInject(R.id.txt_m_mc)
    private TextView txtTomorrowMC;
    /**
     * Six level bands, at most one of them visible. initView hides all six, initData shows the
     * band whose number equals the AQI level, and the default case hides all of them again.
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
    @ViewInject(R.id.img_btn_left)
    private ImageView ivLeft;
    /**
     * initView makes this button INVISIBLE rather than GONE, so it still takes up its layout
     * space.
     */
    @ViewInject(R.id.img_btn_right)
    private ImageView ivRight;
    /**
     * AQI text for the matching band. Only the visible band is rewritten, so hidden bands keep
     * older values.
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
     * Label of the indicator chosen in showMenuPopDown for the site grid.
     */
    @ViewInject(R.id.txt_sel_code_name)
    private TextView txtNamePK;
    /**
     * Replaced, never updated in place: every change of list, indicator or order builds a new
     * adapter and sets it on the grid.
     */
    private JC_ListAdapter jcdAdapter;
    /**
     * Site grid. A tap on an entry opens J_C_D_DetailsInfoActivity for that site.
     */
    @ViewInject(R.id.grid_his)
    private MyGridView gridViewCation;
    /**
     * Hour/day switch; its listener sets selType to 0 or 1 and redraws from the already loaded
     * lists without any network call.
     */
    @ViewInject(R.id.rd_main)
    private RadioGroup radSel;
    /**
     * Switch between the two site lists; its listener sets kz_type and rebuilds the grid adapter.
     */
    @ViewInject(R.id.rd_skgk)
    private RadioGroup radioGroupPK;
    /**
     * Chart indicator label. It starts as "AQI" to match the default selCode 0.
     */
    @ViewInject(R.id.txt_sel_name)
    private TextView txtSelName;
    /**
     * Order icon set by the rl_sel_px toggle: up when asc becomes false, down when it becomes
     * true.
     */
    @ViewInject(R.id.img_sel)
    private ImageView imgSel;
    /**
     * Latest chart view. bulidMonthChart assigns it inside its runnable and returns it.
     */
    private View _lineChartDown;
    /**
     * Last Result parsed from a successful GetCityAQIBase reply; initData reads it, and a null
     * parse leaves the previous value unused.
     */
    private AirInfo airInfo;
    /**
     * 0 charts airInfoList24 with "HH:mm" labels, 1 charts airInfoListWeek with "MM-dd" labels.
     * The field is also passed to buildBarDataset_new.
     */
    private int selType;
    /**
     * Chart indicator: 0 AQI, 1 PM2.5, 2 PM10, 3 O3, 4 NO2, 5 SO2, 6 CO. It defaults to 0, and any
     * other value leaves chart values at 0.0.
     */
    private int selCode;
    /**
     * Site-grid indicator, using the same 0 to 6 codes as selCode; it is set in showMenuPopDown
     * and passed to every JC_ListAdapter.
     */
    private int type;
    /**
     * Order flag passed to every JC_ListAdapter and flipped by each rl_sel_px tap; it starts true.
     */
    private boolean asc = true;
    /**
     * replaceAll removes every occurrence, not only a trailing one; the suffix is added back only
     * when CitySelDialog is first created.
     */
    private final String CITY_SUFFIX = "市";
    /**
     * Loaded in init, targeted at imgSJ and started in initView, and cancelled in onDestroyView.
     */
    private AnimatorSet animationImg;
    /** The weather icon's swing; the previous one is cancelled before the next starts. */
    private ObjectAnimator weatherSwing;
    /**
     * Shared chart helper from getIntence. While it is null, bulidMonthChart builds no new chart.
     */
    private HistoryDateSimpleChartUtils chartUtil;
    /**
     * Site lists parsed in initData. A null parse becomes an empty list, so the adapters never
     * receive null from these fields.
     */
    private List<SiteInfo> siteInfosSK = new ArrayList<>();
    private List<SiteInfo> siteInfosGK = new ArrayList<>();
    /**
     * 0 shows siteInfosGK and 1 shows siteInfosSK. It starts at 0, so the GK list is shown until
     * rd_sk is checked.
     */
    private int kz_type;
    /**
     * This fragment, set in init, is handed to CitySelDialog so a pick comes back to itemClick.
     */
    private CityLableAdapter.CityItemClick cityItemClick;
    /**
     * Created on the first txt_city tap with the city current at that moment, then reused;
     * itemClick dismisses it after a pick.
     */
    private CitySelDialog citySelDialog;
    /**
     * Created on the first l_2 tap with this fragment as its AirPop listener, then reused.
     */
    private AirKnowledagePop airPop;
    /**
     * Plain pollutant codes as the server text spells them, used as replaceAll patterns. None of
     * the HTML replacements contains any of the five codes, so applying them in sequence never
     * rewrites an earlier replacement.
     */
    private final String O3 = "O3";
    private final String PM25 = "PM2.5";
    private final String PM10 = "PM10";
    private final String SO2 = "SO2";
    private final String NO2 = "NO2";
    /**
     * HTML forms using numeric character references for subscript digits; Html.fromHtml turns them
     * into the labels shown.
     */
    private final String pm10 = "PM&#x2081&#x2080";
    private final String pm25 = "PM&#x2082.&#x2085";
    private final String o3 = "O&#x2083";
    private final String so2 = "SO&#x2082";
    private final String no2 = "NO&#x2082";
    /**
     * Hourly history from the Result24H key. A null parse becomes an empty list, and a reply
     * without the key keeps the earlier list.
     */
    private List<AirInfo> airInfoList24 = new ArrayList<>();
    /**
     * Daily history from the ResultWeek key, handled the same way as airInfoList24.
     */
    private List<AirInfo> airInfoListWeek = new ArrayList<>();

    /**
     * Runs first, from onViewCreated. context, screenSize, the default city and animationImg must all
     * exist before initView uses them.
     */
    @Override
    protected void init() {
        super.init();
        this.context = this.getActivity();
        screenSize = ToolsUtils.getScreenSize(context);
        // Default city, held with its suffix here; initView shows it and then strips the suffix,
        // so requests send "铜陵".
        cityName = "铜陵市";
        chartUtil = HistoryDateSimpleChartUtils.getIntence();
        animationImg = (AnimatorSet) AnimatorInflater.loadAnimator(
                context, R.animator.tutorail_bottom);
        // Stored so the txt_city handler can pass this fragment to CitySelDialog.
        cityItemClick = this;
    }

    /**
     * Sets the static texts, sizes and visibility and wires the refresh, radio and grid listeners.
     * It needs init's fields: animationImg, screenSize, cityName and context.
     */
    @Override
    protected void initView() {
        super.initView();
        // Only pull-down refresh is used, and onPullUpToRefresh is empty.
        swipeRefreshLayout.setPullUpEnable(false);
        swipeRefreshLayout
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onPullDownToRefresh() {
                        // A pull reloads weather, current AQI and history for the current
                        // cityName.
                        initGPS();
                    }

                    @Override
                    public void onPullUpToRefresh() {
                    }
                });
        // The target must be set before start, since the animator set comes from a resource with
        // no view attached.
        animationImg.setTarget(imgSJ);
        animationImg.start();
        txtTitle.setText("空气质量");

        // Address line from the "District" and "Street" preferences, each defaulting to an empty
        // string, joined with a space.
        txtAddress.setText(mSharedPreferences.getString("District", "")
                + " " + mSharedPreferences.getString("Street", ""));

        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rl4.setVisibility(View.GONE);
        rl5.setVisibility(View.GONE);
        rl6.setVisibility(View.GONE);
        ivRight.setVisibility(View.INVISIBLE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        // Each pollutant row is a quarter of screenSize[0] tall, and the history block is as tall as
        // screenSize[0]. With screenSize[0] = 1080, that gives 270 and 1080.
        int iWidth = screenSize[0] / 2;
        iWidth = iWidth / 2;
        layoutHisMain.getLayoutParams().height = screenSize[0];
        // Weather text stays blank until GetWeather answers successfully.
        txtTianqi.setText("");
        txtFeng.setText("");
        layoutZYWRW_One.getLayoutParams().height = iWidth;
        layoutZYWRW_Two.getLayoutParams().height = iWidth;

        // Units combine the μ escape with a superscript-three reference; CO alone uses mg/m³.
        txtPM25_DW.setText(Html.fromHtml("\u03bcg/m&#x00B3"));
        txtCO_DW.setText(Html.fromHtml("mg/m&#x00B3"));
        txtNO2_DW.setText(Html.fromHtml("\u03bcg/m&#x00B3"));
        txtSO2_DW.setText(Html.fromHtml("\u03bcg/m&#x00B3"));
        txtO3_DW.setText(Html.fromHtml("\u03bcg/m&#x00B3"));
        txtPM10_DW.setText(Html.fromHtml("\u03bcg/m&#x00B3"));
        txtPM10_LAB.setText(Html.fromHtml(pm10));
        txtPM25_LAB.setText(Html.fromHtml(pm25));
        txtO3.setText(Html.fromHtml(o3));
        txtSO2.setText(Html.fromHtml(so2));
        txtNO2.setText(Html.fromHtml(no2));
        // The label is set before the suffix is stripped, so it keeps the full name while cityName
        // loses the suffix for requests.
        txtCity.setText(cityName);
        if (cityName.contains(CITY_SUFFIX)) {
            cityName = cityName.replaceAll(CITY_SUFFIX, "");
        }
        txtSelName.setText("AQI");
        // Redraws from data already loaded, so a switch before GetCityAQIList returns shows an
        // empty chart built from zero-length arrays.
        radSel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_hour:
                        selType = 0;
                        // An empty list gives zero-length tabX/tabY and maxN 0, and the chart is
                        // still replaced.
                        int size = airInfoList24.size();
                        tabX = new String[size];
                        tabY = new double[size];
                        double maxN = 0;
                        for (int i = 0; i < size; i++) {
                            AirInfo dateInfo = airInfoList24.get(i);
                            String tp = StringUtils
                                    .removeAnyTypeStr(dateInfo.TimePoint);
                            // The hour label is cut from the timestamp. A "yyyy-MM-dd HH:mm:ss"
                            // value (19 chars) yields characters 11 to 15, "HH:mm". Values of 16
                            // characters or fewer are kept whole.
                            if (tp.length() > 16) {
                                tp = tp.substring(11, 16);
                            }
                            tabX[i] = tp;
                            // Picks the field matching selCode. A code outside 0 to 6 assigns
                            // nothing, so the entry keeps the array default 0.0.
                            switch (selCode) {
                                case 0:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.AQI);
                                    break;
                                case 1:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.PM25);
                                    break;
                                case 2:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.PM10);
                                    break;
                                case 3:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.O3);
                                    break;
                                case 4:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.NO2);
                                    break;
                                case 5:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.SO2);
                                    break;
                                case 6:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.CO);
                                    break;
                            }
                            // The running maximum starts at 0, so mx is never negative, even when
                            // every value is negative or the list is empty.
                            if (tabY[i] > maxN) {
                                maxN = tabY[i];
                            }
                        }
                        // The old chart is removed first so the container holds only the new one.
                        layoutChatView.removeAllViews();
                        layoutChatView.addView(bulidMonthChart(tabY,
                                tabX, maxN, "实时数据"));

                        break;
                    case R.id.rd_day:
                        selType = 1;
                        int size1 = airInfoListWeek.size();
                        tabX = new String[size1];
                        tabY = new double[size1];
                        double maxM = 0;
                        for (int i = 0; i < size1; i++) {
                            AirInfo dateInfo = airInfoListWeek.get(i);
                            String tp = StringUtils
                                    .removeAnyTypeStr(dateInfo.TimePoint);
                            // Day label: a value longer than 9 characters yields characters 5 to
                            // 9, so "yyyy-MM-dd" gives "MM-dd"; shorter values are kept whole.
                            if (tp.length() > 9) {
                                tp = tp.substring(5, 10);
                            }
                            tabX[i] = tp;
                            switch (selCode) {
                                case 0:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.AQI);
                                    break;
                                case 1:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.PM25);
                                    break;
                                case 2:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.PM10);
                                    break;
                                case 3:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.O3);
                                    break;
                                case 4:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.NO2);
                                    break;
                                case 5:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.SO2);
                                    break;
                                case 6:
                                    tabY[i] = StringUtils
                                            .removeNullToDouble(dateInfo.CO);
                                    break;
                            }
                            if (tabY[i] > maxM) {
                                maxM = tabY[i];
                            }
                        }
                        layoutChatView.removeAllViews();
                        layoutChatView.addView(bulidMonthChart(tabY,
                                tabX, maxM, "天数据"));
                        break;
                }
            }
        });
        // Switching lists builds a new adapter with the current type and asc, so the chosen
        // indicator and order carry over to the other list.
        radioGroupPK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_gk:
                        kz_type = 0;
                        jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                        gridViewCation.setAdapter(jcdAdapter);
                        break;
                    case R.id.rd_sk:
                        kz_type = 1;
                        jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                        gridViewCation.setAdapter(jcdAdapter);
                        break;
                }
            }
        });
        gridViewCation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item comes from whatever adapter the grid holds now, so the tap always
                // matches the list being shown.
                SiteInfo siteInfo = (SiteInfo) parent.getAdapter().getItem(position);
                if (siteInfo != null) {
                    Intent intent = new Intent(context, J_C_D_DetailsInfoActivity.class);
                    // The site's LX, StationCode and PositionName go to the details screen as
                    // string extras, each passed through removeAnyTypeStr.
                    intent.putExtra("LX", StringUtils.removeAnyTypeStr(siteInfo.LX));
                    intent.putExtra("StationCode", StringUtils.removeAnyTypeStr(siteInfo.StationCode));
                    intent.putExtra("PositionName", StringUtils.removeAnyTypeStr(siteInfo.PositionName));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Paints the current-AQI panel, the forecast and the site grid from airInfo. getData calls it
     * after a successful reply; with airInfo null it changes nothing.
     */
    @Override
    protected void initData() {
        super.initData();
        if (airInfo != null) {
            // The primary pollutant text gets a fixed prefix, and each plain code is swapped for
            // its HTML form. For example "PM2.5" becomes "PM&#x2082.&#x2085", which fromHtml shows
            // with subscripts.
            String value = "首要污染物：" + StringUtils.removeAnyTypeStr(airInfo.PrimaryPollutant);
            if (value.contains(O3))
                value = value.replaceAll(O3, o3);
            if (value.contains(PM25))
                value = value.replaceAll(PM25, pm25);
            if (value.contains(PM10))
                value = value.replaceAll(PM10, pm10);
            if (value.contains(SO2))
                value = value.replaceAll(SO2, so2);
            if (value.contains(NO2))
                value = value.replaceAll(NO2, no2);
            txtzywrw.setText(android.text.Html.fromHtml(value));
            txtPM25.setText(StringUtils.removeAnyTypeStr(airInfo.PM25));
            txtPM10.setText(StringUtils.removeAnyTypeStr(airInfo.PM10));
            txto3.setText(StringUtils.removeAnyTypeStr(airInfo.O3));
            txtSo2.setText(StringUtils.removeAnyTypeStr(airInfo.SO2));
            txtNo2.setText(StringUtils.removeAnyTypeStr(airInfo.NO2));
            txtco.setText(StringUtils.removeAnyTypeStr(airInfo.CO));
            txtAQI_Now.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));
            // The AQI text is turned into an int and passed to ToolsUtils.getJBby with two zero
            // arguments. Only the returned level picks the case below.
            int aqiJB = ToolsUtils.getJBby(
                    StringUtils.removeNullToInt(StringUtils
                            .removeAnyTypeStr(airInfo.AQI)), 0, 0);
            // Each level from 1 to 6 sets the label's drawable and text, shows the band with the
            // same number, writes the AQI into that band and picks one advice panel and two advice
            // strings.
            switch (aqiJB) {
                case 1:
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_one);
                    txtAQI_JB_Now.setText(R.string.str_wr_one);
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));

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
                    //建议
                    txtJIANYI_ONE.setText(R.string.str_advice_w_one);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_one);
                    break;
                case 2:
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_two);
                    txtAQI_JB_Now.setText(R.string.str_wr_two);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.VISIBLE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);
                    txtV2.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.VISIBLE);
                    jk_two.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.GONE);
                    //建议
                    txtJIANYI_ONE.setText(R.string.str_advice_w_two);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_two);
                    break;
                case 3:
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_three);
                    txtAQI_JB_Now.setText(R.string.str_wr_three);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.VISIBLE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);
                    txtV3.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));


                    jk_one.setVisibility(View.GONE);
                    jk_two.setVisibility(View.VISIBLE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.GONE);
                    //建议
                    txtJIANYI_ONE.setText(R.string.str_advice_w_three);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_three);
                    break;
                case 4:
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_four);
                    txtAQI_JB_Now.setText(R.string.str_wr_four);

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
                    //建议
                    txtJIANYI_ONE.setText(R.string.str_advice_w_four);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_four);
                    break;
                // Levels 5 and 6 both show jk_four but keep their own label drawable, band and
                // advice strings.
                case 5:
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_five);
                    txtAQI_JB_Now.setText(R.string.str_wr_five);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.VISIBLE);
                    rl6.setVisibility(View.GONE);
                    txtV5.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.GONE);
                    jk_two.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.VISIBLE);
                    //建议
                    txtJIANYI_ONE.setText(R.string.str_advice_w_five);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_five);
                    break;
                case 6:
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_six);
                    txtAQI_JB_Now.setText(R.string.str_wr_six);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.VISIBLE);
                    txtV6.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));

                    jk_one.setVisibility(View.GONE);
                    jk_two.setVisibility(View.GONE);
                    jk_three.setVisibility(View.GONE);
                    jk_four.setVisibility(View.VISIBLE);
                    //建议
                    txtJIANYI_ONE.setText(R.string.str_advice_w_six);
                    txtJIANYI_TWO.setText(R.string.str_advice_a_six);
                    break;
                // An unknown level shows the null drawable and hides all six bands, but it leaves
                // the advice panels and advice texts from the previous paint.
                default:
                    txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
                    txtAQI_JB_Now
                            .setBackgroundResource(R.drawable.txt_bg_null);
                    txtAQI_JB_Now.setText(R.string.str_wr_null);

                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    rl6.setVisibility(View.GONE);
                    break;
            }
            // Forecast entries are parsed from the AQIYB JSON string. With fewer than two entries
            // the whole forecast section keeps its earlier content.
            aqiybList = JSONArray.parseArray(StringUtils.removeAnyTypeStr(airInfo.AQIYB), AQIYB.class);
            if (aqiybList != null && aqiybList.size() >= 2) {
                AQIYB today = aqiybList.get(0);
                AQIYB tomorrow = aqiybList.get(1);
                String resultD = StringUtils.removeAnyTypeStr(today.ResultDate);
                if (!"".equals(resultD)) {
                    // Milliseconds are read between the first "(" and the last "+". For example
                    // "/Date(1000+0800)/" gives "1000" and then 1000L, shown as "MM/dd". A
                    // non-empty value with no "+" sets the end index to -1, and substring throws.
                    long millis = Long.parseLong(resultD.substring(resultD.indexOf("(") + 1, resultD.lastIndexOf("+")));
                    txtToday.setText(DateTimeUtil.getCurrentDate(millis, "MM/dd"));
                }
                String resultM = StringUtils.removeAnyTypeStr(tomorrow.ResultDate);
                if (!"".equals(resultM)) {
                    long millis = Long.parseLong(resultM.substring(resultM.indexOf("(") + 1, resultM.lastIndexOf("+")));
                    txtTomorrow.setText(DateTimeUtil.getCurrentDate(millis, "MM/dd"));
                }
                // Joins the two entries' pollutant texts with "～" and converts the codes the same
                // way as the primary pollutant line.
                String value2 = StringUtils.removeAnyTypeStr(today.Pollute) + "～"
                        + StringUtils.removeAnyTypeStr(tomorrow.Pollute);
                if (value2.contains(O3))
                    value2 = value2.replaceAll(O3, o3);
                if (value2.contains(PM25))
                    value2 = value2.replaceAll(PM25, pm25);
                if (value2.contains(PM10))
                    value2 = value2.replaceAll(PM10, pm10);
                if (value2.contains(SO2))
                    value2 = value2.replaceAll(SO2, so2);
                if (value2.contains(NO2))
                    value2 = value2.replaceAll(NO2, no2);


                txtYB_ZYWRW.setText(android.text.Html.fromHtml(value2));
                txtTodayAQI.setText(StringUtils.removeAnyTypeStr(today.AQIMin) + "～" + StringUtils.removeAnyTypeStr(today.AQIMax));
                txtTomorrowAQI.setText(StringUtils.removeAnyTypeStr(tomorrow.AQIMin) + "～" + StringUtils.removeAnyTypeStr(tomorrow.AQIMax));
                txtTodayMC.setText(StringUtils.removeAnyTypeStr(today.PolluteLevel));
                txtTomorrowMC.setText(StringUtils.removeAnyTypeStr(tomorrow.PolluteLevel));
            }
            // The site arrays are parsed straight from the raw fields. Nulls become empty lists
            // before the adapter for the current kz_type is rebuilt.
            siteInfosSK = JSONArray.parseArray(airInfo.SKSiteAQI, SiteInfo.class);
            siteInfosGK = JSONArray.parseArray(airInfo.GKSiteAQI, SiteInfo.class);
            if (siteInfosSK == null) {
                siteInfosSK = new ArrayList<>();
            }
            if (siteInfosGK == null) {
                siteInfosGK = new ArrayList<>();
            }
            if (kz_type == 0) {
                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                gridViewCation.setAdapter(jcdAdapter);
            } else {
                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                gridViewCation.setAdapter(jcdAdapter);
            }
        }
    }


    /**
     * Called by CitySelDialog after a pick and by the address tap. It closes the dialog if one
     * exists, shows the full name, strips the suffix and fires all three requests for the new
     * city.
     */
    @Override
    public void itemClick(final String arg) {
        if (citySelDialog != null)
            citySelDialog.dismiss();
        cityName = arg;
        txtCity.setText(cityName);
        if (cityName.contains(CITY_SUFFIX)) {
            cityName = cityName.replaceAll(CITY_SUFFIX, "");
        }
        getWeatherInfo(cityName);
        getData();
        getCityAQIList();
    }

    /**
     * Called when AirKnowledagePop opens; rl_bg is checked for null before it is shown.
     */
    @Override
    public void popShow() {
        if (rl_bg != null) {
            rl_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when AirKnowledagePop closes, with the same null check as popShow.
     */
    @Override
    public void popDismiss() {
        if (rl_bg != null) {
            rl_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates R.layout.air without attaching it, since the fragment's container attaches the
     * returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.air, container, false);

    }

    /**
     * The order matters: init supplies context, screenSize, cityName and animationImg, initView
     * uses them, and initGPS then fires the first three requests.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initGPS();
    }

    /**
     * Adds nothing to the base class; data loads only from onViewCreated and from user actions.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** Stops the two endless animations with the view they run on. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        animationImg.cancel();
        // weatherSwing exists only after a weather icon has loaded, hence the null check.
        if (weatherSwing != null) {
            weatherSwing.cancel();
        }
    }

    /**
     * xUtils binds clicks on the listed ids to this method, and the switch dispatches on the id of
     * the tapped view.
     */
    @Event(value = {R.id.ll_shijing, R.id.rl_sel_code,
            R.id.rl_sel_values, R.id.l_2, R.id.rl_sel_px, R.id.txt_city, R.id.txt_address, 2131230967})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_address:
                // Reloads with the "CITY_NAME" preference, defaulting to an empty string, through
                // the same path as a dialog pick.
                itemClick(mSharedPreferences.getString("CITY_NAME", ""));
                break;
            case R.id.ll_shijing:
                Intent intent = new Intent(context,
                        LocationShootingActivity.class);
                // Opens the shooting screen with the stripped cityName.
                intent.putExtra("cityName", cityName);
                startActivity(intent);
                break;
            case R.id.rl_sel_code:
                // rl_sel_code opens the site-grid indicator menu, while rl_sel_values further down
                // opens the chart indicator menu.
                showMenuPopDown(view);
                break;
            case R.id.l_2:
                if (airPop == null) {
                    airPop = new AirKnowledagePop(context, 0, this);
                }
                airPop.show();
                break;
            case R.id.rl_sel_values:
                showMenuPop(view);
                break;
            case R.id.rl_sel_px:
                // Flips the order and its icon, then rebuilds the adapter for the current list so
                // the grid reflects the new asc.
                if (asc) {
                    asc = false;
                    imgSel.setImageResource(R.drawable.up);
                } else {
                    asc = true;
                    imgSel.setImageResource(R.drawable.down);
                }
                if (kz_type == 0) {
                    jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                    gridViewCation.setAdapter(jcdAdapter);
                } else {
                    jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                    gridViewCation.setAdapter(jcdAdapter);
                }
                break;
            case R.id.txt_city:
                // The dialog gets cityName with the suffix added back, but only on first creation;
                // later taps reopen the same dialog.
                if (citySelDialog == null) {
                    citySelDialog = new CitySelDialog(context,
                            cityName + CITY_SUFFIX, cityItemClick);
                }
                citySelDialog.show();
                break;
        }
    }

    /**
     * Posts {"Action":"GetCityAQIBase","City":cityName} as the "Content" body parameter. On
     * "Success" it parses Result into airInfo and runs initData; on "Fail" it shows the BZ text;
     * any other Status shows err_data.
     */
    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // Any open loading dialog is closed first. Since initGPS fires three loads back to
            // back, each one replaces the dialog the previous one made.
            if (mLoadingView != null && mLoadingView.isShowing())
                mLoadingView.dismiss();
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams params = MyRequestParams
                    .getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetCityAQIBase");
            map.put("City", cityName);
            params.addBodyParameter("Content",
                    JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // A transport error is printed and reported with err_data, and airInfo and the
                    // views keep their previous state.
                    arg0.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data),
                            SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onFinished() {
                    // Dismisses whatever dialog mLoadingView holds now, which is the one made by
                    // the latest of the three loads, so the first request to finish closes it for
                    // all.
                    mLoadingView.dismiss();
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(String arg0) {
                    String result = StringUtils
                            .removeAnyTypeStr(arg0);
                    ToolsUtils.showLog(
                            "获取城市空气信息返回", result);
                    JSONObject object = JSONObject
                            .parseObject(result);
                    if ("Success".equals(StringUtils
                            .removeAnyTypeStr(object
                                    .getString("Status")))) {
                        airInfo = JSONObject.parseObject(
                                object.getString("Result"),
                                AirInfo.class);
                        // initData runs only when Result parses to an object; a null Result leaves
                        // the screen as it was.
                        if (airInfo != null) {
                            initData();
                        }
                    } else if ("Fail".equals(StringUtils
                            .removeAnyTypeStr(object
                                    .getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils
                                .removeAnyTypeStr(object
                                        .getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data),
                                SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }
            });
        } else {
            // Offline, no request is sent and no loading dialog is created.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network),
                    SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    /**
     * 获取空气历史数据
     */
    private void getCityAQIList() {
        // Same request pattern as getData with Action "GetCityAQIList". The reply fills both
        // history lists and redraws the chart for the current selType and selCode.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing())
                mLoadingView.dismiss();
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams params = MyRequestParams
                    .getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetCityAQIList");
            map.put("City", cityName);
            params.addBodyParameter("Content",
                    JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data),
                            SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onFinished() {
                    mLoadingView.dismiss();
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(String arg0) {
                    String result = StringUtils
                            .removeAnyTypeStr(arg0);
                    ToolsUtils
                            .showLog("获取空气历史数据返回", result);
                    JSONObject object = JSONObject
                            .parseObject(result);
                    if ("Success".equals(StringUtils
                            .removeAnyTypeStr(object
                                    .getString("Status")))) {
                        // Each list is replaced only when its key is present, so a reply without
                        // Result24H keeps the earlier hourly data.
                        if (object.containsKey("Result24H")) {
                            airInfoList24 = JSONArray
                                    .parseArray(
                                            object.getString("Result24H"),
                                            AirInfo.class);
                        }
                        if (object.containsKey("ResultWeek")) {
                            airInfoListWeek = JSONArray
                                    .parseArray(
                                            object.getString("ResultWeek"),
                                            AirInfo.class);
                        }
                        // The null guards let every later size() call and the radio and menu
                        // redraws run without null checks.
                        if (airInfoList24 == null)
                            airInfoList24 = new ArrayList<>();
                        if (airInfoListWeek == null)
                            airInfoListWeek = new ArrayList<>();
                        double maxN;
                        // selType 0 charts hourly data; any other value charts daily data, the
                        // same split the radSel listener makes with rd_hour and rd_day.
                        if (selType == 0) {// 小时数据
                            int size = airInfoList24.size();
                            tabX = new String[size];
                            tabY = new double[size];
                            maxN = 0;
                            for (int i = 0; i < size; i++) {
                                AirInfo dateInfo = airInfoList24
                                        .get(i);
                                String tp = StringUtils
                                        .removeAnyTypeStr(dateInfo.TimePoint);
                                if (tp.length() > 16) {
                                    tp = tp.substring(11, 16);
                                }
                                tabX[i] = tp;
                                switch (selCode) {
                                    case 0:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.AQI);
                                        break;
                                    case 1:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM25);
                                        break;
                                    case 2:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM10);
                                        break;
                                    case 3:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.O3);
                                        break;
                                    case 4:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.NO2);
                                        break;
                                    case 5:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.SO2);
                                        break;
                                    case 6:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.CO);
                                        break;
                                }
                                if (tabY[i] > maxN) {
                                    maxN = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(
                                    tabY, tabX, maxN, "实时数据"));
                        } else {
                            int size = airInfoListWeek.size();
                            tabX = new String[size];
                            tabY = new double[size];
                            maxN = 0;
                            for (int i = 0; i < size; i++) {
                                AirInfo dateInfo = airInfoListWeek
                                        .get(i);
                                String tp = StringUtils
                                        .removeAnyTypeStr(dateInfo.TimePoint);
                                if (tp.length() > 9) {
                                    tp = tp.substring(5, 10);
                                }
                                tabX[i] = tp;
                                switch (selCode) {
                                    case 0:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.AQI);
                                        break;
                                    case 1:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM25);
                                        break;
                                    case 2:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM10);
                                        break;
                                    case 3:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.O3);
                                        break;
                                    case 4:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.NO2);
                                        break;
                                    case 5:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.SO2);
                                        break;
                                    case 6:
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.CO);
                                        break;
                                }
                                if (tabY[i] > maxN) {
                                    maxN = tabY[i];
                                }
                            }
                            layoutChatView.removeAllViews();
                            layoutChatView.addView(bulidMonthChart(
                                    tabY, tabX, maxN, "天数据"));
                        }
                    } else if ("Fail".equals(StringUtils
                            .removeAnyTypeStr(object
                                    .getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils
                                .removeAnyTypeStr(object
                                        .getString("BZ"))
                        );
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data),
                                SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }
            });
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network),
                    SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    /**
     * 获取天气信息
     */
    private void getWeatherInfo(String city) {
        // Same request pattern with Action "GetWeather" and the given city. The reply fills the
        // weather text, the wind text and an animated icon.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing())
                mLoadingView.dismiss();
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams params = MyRequestParams
                    .getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetWeather");
            map.put("City", city);
            map.put("DateStr", "");
            params.addBodyParameter("Content",
                    JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data),
                            SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onFinished() {
                    mLoadingView.dismiss();
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(String arg0) {
                    String result = StringUtils
                            .removeAnyTypeStr(arg0);
                    ToolsUtils.showLog(
                            "获取天气信息返回", result);
                    JSONObject object = JSONObject
                            .parseObject(result);
                    if ("Success".equals(StringUtils
                            .removeAnyTypeStr(object
                                    .getString("Status")))) {
                        // Only the first element of the Result array is read.
                        JSONArray jsonArray = object
                                .getJSONArray("Result");
                        WeatherInfo weatherInfo = JSONObject
                                .parseObject(
                                        jsonArray.getJSONObject(0)
                                                .toJSONString(),
                                        WeatherInfo.class);
                        if (weatherInfo != null) {
                            String weather = StringUtils
                                    .removeAnyTypeStr(weatherInfo.Weather);
                            String wendu = StringUtils
                                    .removeAnyTypeStr(weatherInfo.Temperature);

                            // Joins weather and temperature, so Weather "A" with Temperature "20"
                            // shows "A 20℃"; wind direction "D" with power "3" shows "D 3级".
                            txtTianqi.setText(weather + " " + wendu + "℃");
                            String windDirection = StringUtils
                                    .removeAnyTypeStr(weatherInfo.WindDirection);
                            String windPower = StringUtils.removeAnyTypeStr(weatherInfo.WindPower);
                            txtFeng.setText(windDirection + " " + windPower + "级");
                            String tianqitu = StringUtils
                                    .removeAnyTypeStr(weatherInfo.WeatherCode);
                            // The icon is loaded from assets as WeatherCode + ".png". An empty
                            // code or a missing bitmap leaves the earlier icon and swing
                            // untouched.
                            if (!"".equals(tianqitu)) {
                                Bitmap bm = FileUtils
                                        .getImageFromAssetsFile(
                                                context,
                                                tianqitu + ".png");
                                if (bm != null) {
                                    imgWeather.setImageBitmap(bm);
                                    // The previous swing is cancelled so repeated loads never
                                    // leave two animators rotating the same view.
                                    if (weatherSwing != null) {
                                        weatherSwing.cancel();
                                    }
                                    // Rotation runs from 0 to 10 under CycleInterpolator(3), whose
                                    // output runs sin(2π·3·t) between -1 and 1. The angle
                                    // therefore swings between -10° and +10°, three times per 5000
                                    // ms run (about 1667 ms each), after a 500 ms delay and
                                    // repeating without end.
                                    weatherSwing = ObjectAnimator.ofFloat(imgWeather, "rotation", 0f, 10f);
                                    CycleInterpolator interpolator = new CycleInterpolator(3f);
                                    weatherSwing.setStartDelay(500);
                                    weatherSwing.setDuration(5000);
                                    weatherSwing.setRepeatCount(ObjectAnimator.INFINITE);
                                    weatherSwing.setInterpolator(interpolator);
                                    // The pivot sits 47% across and 5% down the view, so the icon
                                    // swings from a point near its top centre; it is computed from
                                    // the view's size when the reply arrives.
                                    imgWeather.setPivotX(imgWeather.getWidth() * 0.47f);
                                    imgWeather.setPivotY(imgWeather.getHeight() * 0.05f);
                                    weatherSwing.start();
                                }
                            }
                        }
                    } else if ("Fail".equals(StringUtils
                            .removeAnyTypeStr(object
                                    .getString("Status")))) {
                        ToolsUtils
                                .showMsg(
                                        context,
                                        StringUtils
                                                .removeAnyTypeStr(object
                                                        .getString("BZ"))

                                );
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data),
                                SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }
            });
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network),
                    SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    /*
    *历史数据
     */
    private double[] tabY;
    /**
     * Shared chart buffers, reallocated by each redraw. bulidMonthChart clamps negatives in the
     * same array, so tabY holds the clamped values afterwards.
     */
    private String[] tabX;

    /**
     * Returns null when either array is null. Negatives are first raised to 0 in place, so {-3,
     * 12} becomes {0, 12}. Called on the UI thread, as every caller here is from a listener,
     * runOnUiThread runs the block at once, so the return holds the new stacked bar chart built
     * from title, y, selType, selCode, the x labels and mx.
     */
    private View bulidMonthChart(double[] y, String[] x, double mx,
                                 final String title) {
        if (y != null && x != null) {
            for (int i = 0; i < y.length; i++) {
                if (y[i] < 0) {
                    y[i] = 0;
                }
            }
            if (chartUtil != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _lineChartDown = ChartFactory.getBarChartView(context,
                                chartUtil.buildBarDataset_new(title, y, selType, selCode),
                                chartUtil.a_getMonthBarRenderer(x, mx, 0, ContextCompat.getColor(context, R.color.white),
                                        ContextCompat.getColor(context, R.color.line_color),
                                        ContextCompat.getColor(context, R.color.vh_linecolor)),
                                BarChart.Type.STACKED);
                    }
                });
            }
            return _lineChartDown;
        }
        return null;
    }

    /**
     * 图表污染物选择器
     */
    private void showMenuPop(View view) {
        // The popup and its seven listeners are built only once, and the listeners refer back to
        // the popup field to close it.
        if (popupWindowMenuUp == null) {
            // 获取自定义布局文件code_sel_view.xml的视图
            View popView = View.inflate(context, R.layout.code_sel_view, null);
            popupWindowMenuUp = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A transparent background together with focusable and outside-touchable lets a tap
            // outside close the menu.
            popupWindowMenuUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView o3_sel = (TextView) popView.findViewById(R.id.txt_o3_sel);
            TextView no2_sel = (TextView) popView.findViewById(R.id.txt_no2_sel);
            TextView so2_sel = (TextView) popView.findViewById(R.id.txt_so2_sel);
            TextView pm10_sel = (TextView) popView
                    .findViewById(R.id.txt_pm10_sel);
            TextView pm25_sel = (TextView) popView
                    .findViewById(R.id.txt_pm25_sel);
            pm10_sel.setText(android.text.Html.fromHtml(pm10));
            pm25_sel.setText(android.text.Html.fromHtml(pm25));
            o3_sel.setText(android.text.Html.fromHtml(o3));
            so2_sel.setText(android.text.Html.fromHtml(so2));
            no2_sel.setText(android.text.Html.fromHtml(no2));
            popView.findViewById(R.id.txt_aqi_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Each entry closes the menu, sets the label and selCode, and redraws
                            // for selType 0 or 1; other selType values change only the label and
                            // selCode.
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText("AQI");
                            selCode = 0;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils.removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils.removeNullToDouble(dateInfo.AQI);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(tabY, tabX, maxN, "实时数据"));
                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.AQI);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));

                                    break;
                            }
                        }
                    });

            // PM2.5 entry, selCode 1, shown with its subscript label.
            popView.findViewById(R.id.txt_pm25_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText(android.text.Html.fromHtml(pm25));
                            selCode = 1;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;

                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM25);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "实时数据"));
                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM25);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));
                                    break;
                            }
                        }
                    });


            // PM10 entry, selCode 2.
            popView.findViewById(R.id.txt_pm10_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText(android.text.Html.fromHtml(pm10));
                            selCode = 2;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM10);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "实时数据"));
                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.PM10);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));

                                    break;
                            }
                        }
                    });


            // O3 entry, selCode 3.
            popView.findViewById(R.id.txt_o3_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText(android.text.Html.fromHtml(o3));
                            selCode = 3;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.O3);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "实时数据"));
                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.O3);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));

                                    break;
                            }
                        }
                    });

            // NO2 entry, selCode 4.
            popView.findViewById(R.id.txt_no2_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText(android.text.Html.fromHtml(no2));
                            selCode = 4;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;

                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.NO2);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "实时数据"));
                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.NO2);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }

                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));

                                    break;
                            }
                        }
                    });

            // SO2 entry, selCode 5.
            popView.findViewById(R.id.txt_so2_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText(Html.fromHtml(so2));
                            selCode = 5;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.SO2);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "实时数据"));

                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.SO2);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));
                                    break;
                            }
                        }
                    });
            // CO entry, selCode 6. The label is plain text because CO has no subscript form.
            popView.findViewById(R.id.txt_co_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuUp.dismiss();
                            txtSelName.setText("CO");
                            selCode = 6;
                            double maxN;
                            switch (selType) {
                                case 0:
                                    int size = airInfoList24.size();
                                    tabX = new String[size];
                                    tabY = new double[size];
                                    maxN = 0;
                                    for (int i = 0; i < size; i++) {
                                        AirInfo dateInfo = airInfoList24.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 16) {
                                            tp = tp.substring(11, 16);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.CO);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "实时数据"));
                                    break;
                                case 1:
                                    int sizeN = airInfoListWeek.size();
                                    tabX = new String[sizeN];
                                    tabY = new double[sizeN];
                                    maxN = 0;
                                    for (int i = 0; i < sizeN; i++) {
                                        AirInfo dateInfo = airInfoListWeek.get(i);
                                        String tp = StringUtils
                                                .removeAnyTypeStr(dateInfo.TimePoint);
                                        if (tp.length() > 9) {
                                            tp = tp.substring(5, 10);
                                        }
                                        tabX[i] = tp;
                                        tabY[i] = StringUtils
                                                .removeNullToDouble(dateInfo.CO);
                                        if (tabY[i] > maxN) {
                                            maxN = tabY[i];
                                        }
                                    }
                                    layoutChatView.removeAllViews();
                                    layoutChatView.addView(bulidMonthChart(
                                            tabY, tabX, maxN, "天数据"));
                                    break;
                            }
                        }
                    });
            popupWindowMenuUp.setFocusable(true);
            popupWindowMenuUp.setOutsideTouchable(true);
        }
        // A second tap on the anchor closes the menu instead of showing it again.
        if (popupWindowMenuUp.isShowing()) {
            popupWindowMenuUp.dismiss();
        } else {
            popupWindowMenuUp.showAsDropDown(view);
        }
    }

    /**
     * 站点排序指标选择器
     */
    private void showMenuPopDown(View view) {
        // Built once like showMenuPop, but each entry only sets txtNamePK and type and rebuilds
        // the adapter for the list chosen by kz_type; no network call or chart redraw follows.
        if (popupWindowMenuDown == null) {
            // 获取自定义布局文件code_sel_view.xml的视图
            View popView = View.inflate(context, R.layout.code_sel_view, null);
            popupWindowMenuDown = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindowMenuDown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView o3_sel = (TextView) popView.findViewById(R.id.txt_o3_sel);
            TextView no2_sel = (TextView) popView.findViewById(R.id.txt_no2_sel);
            TextView so2_sel = (TextView) popView.findViewById(R.id.txt_so2_sel);
            TextView pm10_sel = (TextView) popView
                    .findViewById(R.id.txt_pm10_sel);
            TextView pm25_sel = (TextView) popView
                    .findViewById(R.id.txt_pm25_sel);
            pm10_sel.setText(android.text.Html.fromHtml(pm10));
            pm25_sel.setText(android.text.Html.fromHtml(pm25));
            o3_sel.setText(android.text.Html.fromHtml(o3));
            so2_sel.setText(android.text.Html.fromHtml(so2));
            no2_sel.setText(android.text.Html.fromHtml(no2));
            popView.findViewById(R.id.txt_aqi_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText("AQI");
                            type = 0;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popView.findViewById(R.id.txt_pm25_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText(Html.fromHtml(pm25));
                            type = 1;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popView.findViewById(R.id.txt_pm10_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText(Html.fromHtml(pm10));
                            type = 2;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popView.findViewById(R.id.txt_o3_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText(Html.fromHtml(o3));
                            type = 3;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popView.findViewById(R.id.txt_no2_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText(Html.fromHtml(no2));
                            type = 4;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popView.findViewById(R.id.txt_so2_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText(Html.fromHtml(so2));
                            type = 5;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popView.findViewById(R.id.txt_co_sel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindowMenuDown.dismiss();
                            txtNamePK.setText("CO");
                            type = 6;
                            if (kz_type == 0) {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            } else {
                                jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
                                gridViewCation.setAdapter(jcdAdapter);
                            }
                        }
                    });
            popupWindowMenuDown.setFocusable(true);
            popupWindowMenuDown.setOutsideTouchable(true);
        }
        if (popupWindowMenuDown.isShowing()) {
            popupWindowMenuDown.dismiss();
        } else {
            popupWindowMenuDown.showAsDropDown(view);
        }
    }

    /**
     * Forecast entries from the last initData run; only the first two are read.
     */
    private List<AQIYB> aqiybList;

    /**
     * Request code 0 belongs to the location settings screen launched below. With GPS on it
     * reloads all three requests; with GPS off it asks again. Since "设置" relaunches settings for
     * code 0, the prompt repeats until GPS is on or the user picks "取消". Other request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                LocationManager loctionManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                // 是否开启GPS
                boolean gpsEnabled = loctionManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER); // GPS定位
                if (gpsEnabled) {
                    getWeatherInfo(cityName);
                    getData();
                    getCityAQIList();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("请打开GPS连接");
                    builder.setMessage("为了给您提供更为准确的信息，请先打开GPS");
                    builder.setPositiveButton("设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0);// 此为设置完成后返回到获取界面
                                }
                            });
                    builder.setNeutralButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
                break;
        }
    }

    /**
     * Fires weather, current AQI and history requests for cityName, in that order, without reading
     * location itself. The history request's loading dialog is the one left in mLoadingView.
     */
    private void initGPS() {
        getWeatherInfo(cityName);
        getData();
        getCityAQIList();
    }
}
