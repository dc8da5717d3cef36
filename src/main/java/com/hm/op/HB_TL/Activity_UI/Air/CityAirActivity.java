/*
 * Shows one city's air quality screen: current readings with an AQI level badge, a two-day
 * forecast, the weather with a swinging icon, a bar chart of hourly or daily history, and a
 * sortable grid of monitoring sites. onCreate reads the city from the intent, lays out static
 * text, then sends three POST requests (weather, current base data, history lists) whose callbacks
 * fill the views; the refresh button sends all three again. Shared fields tie the parts together:
 * selType and selCode pick which history list and which pollutant the chart draws, while kz_type,
 * type and asc pick the site list, ranking pollutant and sort order of the grid. Every change to
 * one of those fields is followed at once by rebuilding the chart or by constructing a new
 * JC_ListAdapter with the new values.
 */
package com.hm.op.HB_TL.Activity_UI.Air;

import achartengine.ChartFactory;
import achartengine.chart.BarChart;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.CycleInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.JC_ListAdapter;
import com.hm.op.HB_TL.Base.BaseActivity;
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
import com.hm.op.HB_TL.View.MyGridView;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 城市空气质量
 *
 */
public class CityAirActivity extends BaseActivity {

	/**
	 * City name taken from the "cityName" intent extra. getWeatherInfo strips every CITY_SUFFIX
	 * from this field in place, so requests sent after it use the shortened name, while the title
	 * set earlier in initView keeps the name as passed.
	 */
	private String cityName;
	/**
	 * The activity itself, kept as an Activity so bulidMonthChart can call runOnUiThread on it and
	 * adapters and dialogs get a context.
	 */
	private Activity context;
	private Intent intent;
	/**
	 * Current-conditions record parsed from the GetCityAQIBase response. It stays null until that
	 * request succeeds, and initData does nothing while it is null.
	 */
	private AirInfo airInfo;
	/**
	 * Both popups are built on first open and then reused. This one sets selCode and redraws the
	 * chart; popupWindowMenuDown sets type and rebuilds the site grid.
	 */
	private PopupWindow popupWindowMenuUp;
	private PopupWindow popupWindowMenuDown;
	/**
	 * Forecast entries parsed from airInfo.AQIYB; only the first two are read, as today and
	 * tomorrow.
	 */
	private List<AQIYB> aqiybList;
	/**
	 * Filled in init from ToolsUtils.getScreenSize; initView reads only index 0 to size the
	 * history panel and the pollutant rows.
	 */
	private int[] screenSize;
	/**
	 * Holds the chart view last built by bulidMonthChart, which returns this field rather than a
	 * local.
	 */
	private View _lineChartDown;
	/**
	 * Labels and values of the series currently charted. Each rebuild allocates both arrays at the
	 * size of the chosen list, so an empty list gives zero-length arrays and an empty chart.
	 */
	private String[] tabX;
	private double[] tabY;
	private HistoryDateSimpleChartUtils chartUtil;// 图表创建工具

	/**
	 * Forecast views; initView fills the two dates from the device clock and initData may
	 * overwrite them with the forecast's own dates.
	 */
	@ViewInject(R.id.txt_t_d) private TextView txtToday;
	@ViewInject(R.id.txt_m_d) private TextView txtTomorrow;
	@ViewInject(R.id.txt_yb_zywrw) private TextView txtYB_ZYWRW;
	@ViewInject(R.id.txt_t_hw_aqi) private TextView txtTodayAQI;
	@ViewInject(R.id.txt_m_hw_aqi) private TextView txtTomorrowAQI;
	@ViewInject(R.id.txt_t_mc) private TextView txtTodayMC;
	@ViewInject(R.id.txt_m_mc) private TextView txtTomorrowMC;

	@ViewInject(R.id.ll_his_main) private LinearLayout layoutHisMain;
	@ViewInject(R.id.ll_zywry_one) private LinearLayout layoutZYWRW_One;
	@ViewInject(R.id.ll_zywry_two) private LinearLayout layoutZYWRW_Two;

	/**
	 * Current readings; initData writes each one as the string returned by
	 * StringUtils.removeAnyTypeStr for the matching airInfo field.
	 */
	@ViewInject(R.id.txt_co_values) private TextView txtco;
	@ViewInject(R.id.txt_NO2_values) private TextView txtNo2;
	@ViewInject(R.id.txt_so2_values) private TextView txtSo2;
	@ViewInject(R.id.txt_pm10_values) private TextView txtPM10;
	@ViewInject(R.id.txt_pm25_values) private TextView txtPM25;
	@ViewInject(R.id.txt_o3_values) private TextView txto3;
	@ViewInject(R.id.zywrw) private TextView txtzywrw;
	@ViewInject(R.id.txt_aqi) private TextView txtAQI_Now;
	@ViewInject(R.id.txt_aqi_jb) private TextView txtAQI_JB_Now;
	@ViewInject(R.id.txt_city) private TextView txtCity;
	@ViewInject(R.id.txt_weather) private TextView txtTianqi;
	@ViewInject(R.id.txt_wind) private TextView txtFeng;
	@ViewInject(R.id.img_tianqi) private ImageView imgWeather;

	/**
	 * One panel per AQI level. initData shows at most one: levels 1 to 6 each show their own
	 * panel, level 7 also shows rl6, and any other level hides all six.
	 */
	@ViewInject(R.id.rl_v_1) private RelativeLayout rl1;
	@ViewInject(R.id.rl_v_2) private RelativeLayout rl2;
	@ViewInject(R.id.rl_v_3) private RelativeLayout rl3;
	@ViewInject(R.id.rl_v_4) private RelativeLayout rl4;
	@ViewInject(R.id.rl_v_5) private RelativeLayout rl5;
	@ViewInject(R.id.rl_v_6) private RelativeLayout rl6;

	/**
	 * Value boxes inside rl1..rl6; the shown panel's box gets the AQI text.
	 */
	@ViewInject(R.id.txt_zs_1) private TextView txtV1;
	@ViewInject(R.id.txt_zs_2) private TextView txtV2;
	@ViewInject(R.id.txt_zs_3) private TextView txtV3;
	@ViewInject(R.id.txt_zs_4) private TextView txtV4;
	@ViewInject(R.id.txt_zs_5) private TextView txtV5;
	@ViewInject(R.id.txt_zs_6) private TextView txtV6;

	/**
	 * Unit labels, filled in initView with Html.fromHtml so the cube sign renders.
	 */
	@ViewInject(R.id.txt_co_dw) private TextView txtCO_DW;
	@ViewInject(R.id.txt_NO2_dw) private TextView txtNO2_DW;
	@ViewInject(R.id.txt_so2_dw) private TextView txtSO2_DW;
	@ViewInject(R.id.txt_pm10_dw) private TextView txtPM10_DW;
	@ViewInject(R.id.txt_pm25_dw) private TextView txtPM25_DW;
	@ViewInject(R.id.txt_o3_dw) private TextView txtO3_DW;

	/**
	 * Pollutant name labels, filled with the subscript HTML forms below.
	 */
	@ViewInject(R.id.txt_pm10) private TextView txtPM10_LAB;
	@ViewInject(R.id.txt_pm25) private TextView txtPM25_LAB;
	@ViewInject(R.id.txt_o3) private TextView txtO3;
	@ViewInject(R.id.txt_so2) private TextView txtSO2;
	@ViewInject(R.id.txt_NO2) private TextView txtNO2;

	/**
	 * Plain pollutant names searched for in the server's pollutant text. initData swaps each match
	 * for the HTML form of the same name (o3, pm25, pm10, so2, no2) before handing the text to
	 * Html.fromHtml.
	 */
	private static final String O3 = "O3";
	private static final String PM25 = "PM2.5";
	private static final String PM10 = "PM10";
	private static final String SO2 = "SO2";
	private static final String NO2 = "NO2";

	/**
	 * Set only by the upper popup's items; the chart loops read it to pick the AirInfo field, and
	 * bulidMonthChart passes it to buildBarDataset_new.
	 */
	private int selCode;//AQI-0,PM2.5-1,PM10-2,O3-3,NO2-4,SO2-5,CO-6

	@ViewInject(R.id.img_shijing) private ImageView imgSJ;
	/**
	 * Loaded in init from R.animator.tutorail_bottom, aimed at imgSJ in initView, and cancelled in
	 * onDestroy.
	 */
	private AnimatorSet animationImg;
	private ObjectAnimator weatherSwing;// 天气图标的摆动

	@ViewInject(R.id.txt_sel_name) private TextView txtSelName;

	/**
	 * HTML numeric character references; Html.fromHtml turns the hexadecimal codes into subscript
	 * digits, so these render as the chemical names with lowered numbers.
	 */
	private final static String pm10 = "PM&#x2081&#x2080" ;
	private final static String pm25 = "PM&#x2082.&#x2085" ;
	private final static String o3 = "O&#x2083" ;
	private final static String so2 = "SO&#x2082" ;
	private final static String no2 = "NO&#x2082" ;

	/**
	 * Set by radSel. getCityAQIList and the popup items read it to decide which list to chart
	 * after new data or a new pollutant.
	 */
	private int selType;//0-今天的数据，1-7天的数据
	private final static String CITY_SUFFIX = "市" ;

	/**
	 * These four lists start empty rather than null, and every parse that returns null is replaced
	 * by a new empty list, so the chart loops and the adapter never receive null.
	 */
	private List<SiteInfo> siteInfosSK =  new ArrayList<SiteInfo>();
	private List<SiteInfo> siteInfosGK =  new ArrayList<SiteInfo>();
	private List<AirInfo> airInfoList24 =  new ArrayList<AirInfo>();
	private List<AirInfo> airInfoListWeek =  new ArrayList<AirInfo>();
	
	/**
	 * Holds exactly one chart: every rebuild calls removeAllViews before addView.
	 */
	@ViewInject(R.id.ll_chat_view)private LinearLayout layoutChatView;
	@ViewInject(R.id.rd_skgk) private RadioGroup radioGroupPK;
	@ViewInject(R.id.txt_sel_code_name) private TextView txtNamePK;
	@ViewInject(R.id.rd_main) private RadioGroup radSel;
	private int kz_type;//0为国控点,1为省控点
	private int type;//0-AQI,1-PM2.5,2-PM10,3-O3,4-NO2,5-SO2,6-CO
	/**
	 * Never updated in place; each change of list, type or sort direction builds a new adapter and
	 * sets it on the grid.
	 */
	private JC_ListAdapter jcdAdapter;
	@ViewInject(R.id.grid_his) private MyGridView gridViewCation;
	/**
	 * Starts true and is flipped by rl_sel_px; it is handed to each new JC_ListAdapter.
	 */
	private boolean asc = true;
	@ViewInject(R.id.img_sel) private ImageView imgSel;
	
	/**
	 * Health-advice panels. initData shows jk_one for levels 1 and 2, jk_two for 3, jk_three for
	 * 4, and jk_four for 5, 6 and 7.
	 */
	@ViewInject(R.id.jk_one) private View jk_one;
	@ViewInject(R.id.jk_two) private View jk_two;
	@ViewInject(R.id.jk_three) private View jk_three;
	@ViewInject(R.id.jk_four) private View jk_four;
	@ViewInject(R.id.jk_value_one) private TextView txtJIANYI_ONE;
	@ViewInject(R.id.jk_value_two) private TextView txtJIANYI_TWO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first: it sets context, screenSize, chartUtil and animationImg, all of which
		// initView uses.
		init();
		initView();
		// Calling getWeatherInfo first means the two requests after it already send cityName with
		// CITY_SUFFIX removed. The three requests run independently, and each response fills its
		// own views whenever it arrives.
		getWeatherInfo();
		// airInfo is still null here, so this call changes nothing. The current-data views are
		// filled when getData's response arrives and calls initData again.
		initData();
		getData();
		getCityAQIList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.city_air;
	}

	@Override
	protected void init() {
		super.init();
		context = CityAirActivity.this;
		// 获取参数
		intent = getIntent();
		// The caller must pass this extra: initView prints it in the title and getWeatherInfo
		// calls contains on it.
		cityName = intent.getStringExtra("cityName");
		// 获取屏幕宽高
		screenSize = ToolsUtils.getScreenSize(context);
		chartUtil = HistoryDateSimpleChartUtils.getIntence();
		animationImg = (AnimatorSet) AnimatorInflater.loadAnimator(context,R.animator.tutorail_bottom);
	}

	@Override
	protected void initView() {
		super.initView();
		// The animation starts before any data loads and runs until onDestroy cancels it.
		animationImg.setTarget(imgSJ);
		animationImg.start();
		txtTitle.setText(cityName + "空气质量");
		// All six level panels start hidden; initData shows the one that matches the fetched AQI.
		rl1.setVisibility(View.GONE);
		rl2.setVisibility(View.GONE);
		rl3.setVisibility(View.GONE);
		rl4.setVisibility(View.GONE);
		rl5.setVisibility(View.GONE);
		rl6.setVisibility(View.GONE);
		// Placeholder dates in MM/dd form from the device clock: today, then today plus one day.
		// If the forecast holds at least two entries with dates, initData replaces both.
		SimpleDateFormat sdf=new SimpleDateFormat("MM/dd");
		Calendar calendar=Calendar.getInstance();
		txtToday.setText(sdf.format(calendar.getTime()));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		txtTomorrow.setText(sdf.format(calendar.getTime()));
		// The history panel is made screenSize[0] tall and each pollutant row a quarter of that. For
		// example, 1080 gives rows of 270.
		int h = screenSize[0]/4;
		layoutHisMain.getLayoutParams().height = screenSize[0];
		// Weather texts stay blank until getWeatherInfo's response fills them.
		txtTianqi.setText("");
		txtFeng.setText("");
		layoutZYWRW_One.getLayoutParams().height = h;
		layoutZYWRW_Two.getLayoutParams().height = h;
		// "&#x00B3" renders as a superscript 3 after Html.fromHtml. CO is in mg, the rest in μg.
		txtPM25_DW.setText(Html.fromHtml("μg/m&#x00B3"));
		txtCO_DW.setText(Html.fromHtml("mg/m&#x00B3"));
		txtNO2_DW.setText(Html.fromHtml("μg/m&#x00B3"));
		txtSO2_DW.setText(Html.fromHtml("μg/m&#x00B3"));
		txtO3_DW.setText(Html.fromHtml("μg/m&#x00B3"));
		txtPM10_DW.setText(Html.fromHtml("μg/m&#x00B3"));
		txtPM10_LAB.setText(Html.fromHtml(""+pm10));
		txtPM25_LAB.setText(Html.fromHtml(""+pm25));
		txtO3.setText(Html.fromHtml(""+o3));
		txtSO2.setText(Html.fromHtml(""+so2));
		txtNO2.setText(Html.fromHtml(""+no2));
		txtCity.setText(cityName);
		txtSelName.setText("AQI");

		// The tab switch records selType and redraws the chart at once from data already held.
		// rd_hour charts airInfoList24 with time labels; rd_day charts airInfoListWeek with date
		// labels. Either way the pollutant comes from selCode, so changing the tab keeps the
		// chosen pollutant.
		radSel.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_hour:
					selType = 0;
					int lenghtHour = airInfoList24.size();
					tabX = new String[lenghtHour];
					tabY = new double[lenghtHour];
					double tempMaxHour = 0;
					for (int o = 0; o < lenghtHour; o++) {
						AirInfo airInfo = airInfoList24.get(o);
						// A TimePoint longer than 16 characters is cut to characters 11 to 15; for
						// a value laid out as yyyy-MM-dd HH:mm:ss that keeps HH:mm. Shorter values
						// are used whole.
						String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
						if(temp.length() > 16){
							temp = temp.substring(11, 16);
						}
						tabX[o] = temp;
						// selCode picks the AirInfo field; a selCode outside 0..6 leaves the value
						// at 0.0. StringUtils.removeNullToDouble converts the field's text to a
						// double.
						switch (selCode) {
						case 0:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.AQI);
							break;
						case 1:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.PM25);
							break;
						case 2:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.PM10);
							break;
						case 3:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.O3);
							break;
						case 4:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.NO2);
							break;
						case 5:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.SO2);
							break;
						case 6:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.CO);
							break;
						}
						// The running maximum starts at 0, so it never drops below 0 even for an
						// empty or all-negative series. For values 35, 80 and 52 it ends at 80,
						// which becomes the mx argument of bulidMonthChart.
						if (tabY[o] > tempMaxHour) {
							tempMaxHour = tabY[o];
						}
					}
					// Removing first keeps a single chart in the container rather than stacking a
					// new one under the old.
					layoutChatView.removeAllViews();
					layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
					break;

				case R.id.rd_day:
					selType = 1;
					int lenghtDay = airInfoListWeek.size();
					tabX = new String[lenghtDay];
					tabY = new double[lenghtDay];
					double tempMaxDay = 0;
					for (int o = 0; o < lenghtDay; o++) {
						AirInfo airInfo = airInfoListWeek.get(o);
						String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
						// A TimePoint longer than 9 characters is cut to characters 5 to 9; for a
						// value laid out as yyyy-MM-dd that keeps MM-dd. A 10-character value
						// already qualifies.
						if(temp.length() > 9){
							temp = temp.substring(5, 10);
						}
						tabX[o] = temp;
						switch (selCode) {
						case 0:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.AQI);
							break;
						case 1:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.PM25);
							break;
						case 2:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.PM10);
							break;
						case 3:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.O3);
							break;
						case 4:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.NO2);
							break;
						case 5:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.SO2);
							break;
						case 6:
							tabY[o] = StringUtils.removeNullToDouble(airInfo.CO);
							break;
						}
						if (tabY[o] > tempMaxDay) {
							tempMaxDay = tabY[o];
						}
					}
					layoutChatView.removeAllViews();
					layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
					break;
				}
			}
		});

		// Picks which site list the grid shows: rd_sk sets kz_type 1 and shows siteInfosSK, rd_gk
		// sets kz_type 0 and shows siteInfosGK. The current type and asc carry over to the new
		// adapter.
		radioGroupPK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_sk:
					kz_type = 1;
					jcdAdapter = new JC_ListAdapter(context, siteInfosSK, type, asc);
					gridViewCation.setAdapter(jcdAdapter);
					break;

				case R.id.rd_gk:
					kz_type = 0;
					jcdAdapter = new JC_ListAdapter(context, siteInfosGK, type, asc);
					gridViewCation.setAdapter(jcdAdapter);
					break;
				}
			}
		});

		gridViewCation.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The item comes from whichever adapter is set at the time of the click, so it
				// belongs to the list currently shown; a null item opens nothing.
				SiteInfo siteInfo = (SiteInfo) parent.getAdapter().getItem(position);
				if(siteInfo != null){
					// Each of the three extras goes through StringUtils.removeAnyTypeStr before
					// being put in the intent for the detail screen.
					Intent intent = new Intent(context, J_C_D_DetailsInfoActivity.class);
					intent.putExtra("LX", StringUtils.removeAnyTypeStr(siteInfo.LX));
					intent.putExtra("StationCode", StringUtils.removeAnyTypeStr(siteInfo.StationCode));
					intent.putExtra("PositionName", StringUtils.removeAnyTypeStr(siteInfo.PositionName));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Everything below needs airInfo; the first call from onCreate finds it null and returns
		// without touching any view.
		if (airInfo != null) {
			// Builds the primary-pollutant label and swaps each plain name for its HTML form. For
			// example a PrimaryPollutant of "PM2.5" becomes "PM&#x2082.&#x2085", which
			// Html.fromHtml renders with subscript digits. replaceAll treats the name as a regular
			// expression.
			String zywrw = "首要污染物："+ StringUtils.removeAnyTypeStr(airInfo.PrimaryPollutant);
			if(zywrw.contains(O3)){
				zywrw = zywrw.replaceAll(O3, o3);
			}
			if(zywrw.contains(PM25)){
				zywrw = zywrw.replaceAll(PM25, pm25);
			}
			if(zywrw.contains(PM10)){
				zywrw = zywrw.replaceAll(PM10, pm10);
			}
			if(zywrw.contains(SO2)){
				zywrw = zywrw.replaceAll(SO2, so2);
			}
			if(zywrw.contains(NO2)){
				zywrw = zywrw.replaceAll(NO2, no2);
			}
			txtzywrw.setText(Html.fromHtml(zywrw));
			txtPM25.setText(StringUtils.removeAnyTypeStr(airInfo.PM25));
			txtPM10.setText(StringUtils.removeAnyTypeStr(airInfo.PM10));
			txto3.setText(StringUtils.removeAnyTypeStr(airInfo.O3));
			txtSo2.setText(StringUtils.removeAnyTypeStr(airInfo.SO2));
			txtNo2.setText(StringUtils.removeAnyTypeStr(airInfo.NO2));
			txtco.setText(StringUtils.removeAnyTypeStr(airInfo.CO));
			txtAQI_Now.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));
			// The AQI text becomes an int, and ToolsUtils.getJBby maps it to a level; the two zero
			// arguments are passed as they stand.
			int scores = StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(airInfo.AQI));
			int health = ToolsUtils.getJBby(scores, 0, 0);
			// Each level sets the badge's background, text and text color, shows one level panel
			// with the AQI in its box, shows one advice panel and sets both advice texts. Levels 1
			// and 2 use blue badge text; higher levels use white.
			switch (health) {
			case 1:
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_one);
				txtAQI_JB_Now.setText(R.string.str_wr_one);
				txtAQI_JB_Now.setTextColor(Color.parseColor("#60abec"));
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
			case 2:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#60abec"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_two);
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
				txtJIANYI_ONE.setText(R.string.str_advice_w_two);
				txtJIANYI_TWO.setText(R.string.str_advice_a_two);
				
				break;
			case 3:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_three);
				txtAQI_JB_Now.setText(R.string.str_wr_three);
				rl1.setVisibility(View.GONE);
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.VISIBLE);
				rl4.setVisibility(View.GONE);
				rl5.setVisibility(View.GONE);
				rl6.setVisibility(View.GONE);
				txtV3.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));
				
				jk_one.setVisibility(View.GONE);
				jk_three.setVisibility(View.GONE);
				jk_four.setVisibility(View.GONE);
				jk_two.setVisibility(View.VISIBLE);
				txtJIANYI_ONE.setText(R.string.str_advice_w_three);
				txtJIANYI_TWO.setText(R.string.str_advice_a_three);
				
				break;
			case 4:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_four);
				txtAQI_JB_Now.setText(R.string.str_wr_four);
				rl1.setVisibility(View.GONE);
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				rl4.setVisibility(View.VISIBLE);
				rl5.setVisibility(View.GONE);
				rl6.setVisibility(View.GONE);
				txtV4.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));
				
				jk_one.setVisibility(View.GONE);
				jk_three.setVisibility(View.VISIBLE);
				jk_two.setVisibility(View.GONE);
				jk_four.setVisibility(View.GONE);
				txtJIANYI_ONE.setText(R.string.str_advice_w_four);
				txtJIANYI_TWO.setText(R.string.str_advice_a_four);
				
				break;
			case 5:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_five);
				txtAQI_JB_Now.setText(R.string.str_wr_five);
				rl1.setVisibility(View.GONE);
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				rl4.setVisibility(View.GONE);
				rl5.setVisibility(View.VISIBLE);
				rl6.setVisibility(View.GONE);
				txtV5.setText(StringUtils.removeAnyTypeStr(airInfo.AQI));
				
				jk_one.setVisibility(View.GONE);
				jk_three.setVisibility(View.GONE);
				jk_four.setVisibility(View.VISIBLE);
				jk_two.setVisibility(View.GONE);
				txtJIANYI_ONE.setText(R.string.str_advice_w_five);
				txtJIANYI_TWO.setText(R.string.str_advice_a_five);
				
				break;
			case 6:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_six);
				txtAQI_JB_Now.setText(R.string.str_wr_six);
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
			// Level 7 reuses rl6, txtV6 and the sixth level's advice strings; only the badge
			// background and text differ from level 6.
			case 7:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_seven);
				txtAQI_JB_Now.setText(R.string.str_wr_seven);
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
			// Any other level, including what getJBby returns for this AQI when none of the cases
			// match, shows the empty badge and hides all six panels, leaving the advice panels and
			// texts as they were.
			default:
				txtAQI_JB_Now.setTextColor(Color.parseColor("#ffffff"));
				txtAQI_JB_Now.setBackgroundResource(R.drawable.txt_bg_null);
				txtAQI_JB_Now.setText(R.string.str_wr_null);
				rl1.setVisibility(View.GONE);
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				rl4.setVisibility(View.GONE);
				rl5.setVisibility(View.GONE);
				rl6.setVisibility(View.GONE);
				break;
			}
			
			// At least two forecast entries are needed; with fewer, the forecast views keep
			// whatever they showed before.
			aqiybList = JSONArray.parseArray(StringUtils.removeAnyTypeStr(airInfo.AQIYB),AQIYB.class);
			if (aqiybList != null && aqiybList.size() >= 2) {
				AQIYB aqiybOne = aqiybList.get(0);
				AQIYB aqiybTwo = aqiybList.get(1);
				String dateOne = StringUtils.removeAnyTypeStr(aqiybOne.ResultDate);
				if (!"".equals(dateOne)) {
					// Takes the text after the first "(" and before the last "+", parses it as a
					// long and formats it as MM/dd with DateTimeUtil.getCurrentDate. The date text
					// must have a "+" after the number, and the part between must be digits only,
					// or the parse throws.
					String sub = dateOne.substring(dateOne.indexOf("(")+1,dateOne.lastIndexOf("+"));
					long timeOne = Long.parseLong(sub);
					txtToday.setText(DateTimeUtil.getCurrentDate(timeOne, "MM/dd"));
				}
				String dateTwo = StringUtils.removeAnyTypeStr(aqiybTwo.ResultDate);
				if (!"".equals(dateTwo)) {
					String sub = dateTwo.substring(dateTwo.indexOf("(")+1,dateTwo.lastIndexOf("+"));
					long timeTwo = Long.parseLong(sub);
					txtTomorrow.setText(DateTimeUtil.getCurrentDate(timeTwo, "MM/dd"));
				}
				// Today's and tomorrow's pollutants are joined with "～" and then get the same HTML
				// swaps as the current label, so "PM2.5～O3" renders both names with subscripts.
				String ybzywrw_values = (StringUtils.removeAnyTypeStr(aqiybOne.Pollute) + "～" + StringUtils.removeAnyTypeStr(aqiybTwo.Pollute));
				if(ybzywrw_values.contains(O3)){
					ybzywrw_values = ybzywrw_values.replaceAll(O3, o3);
				}
				if(ybzywrw_values.contains(PM25)){
					ybzywrw_values = ybzywrw_values.replaceAll(PM25, pm25);
				}
				if(ybzywrw_values.contains(PM10)){
					ybzywrw_values = ybzywrw_values.replaceAll(PM10, pm10);
				}
				if(ybzywrw_values.contains(SO2)){
					ybzywrw_values = ybzywrw_values.replaceAll(SO2, so2);
				}
				if(ybzywrw_values.contains(NO2)){
					ybzywrw_values = ybzywrw_values.replaceAll(NO2, no2);
				}
				txtYB_ZYWRW.setText(Html.fromHtml(ybzywrw_values));
				// Each day's AQI range is shown as min～max from that day's entry.
				txtTodayAQI.setText(StringUtils.removeAnyTypeStr(aqiybOne.AQIMin)+"～"+ StringUtils.removeAnyTypeStr(aqiybOne.AQIMax));
				txtTomorrowAQI.setText(StringUtils.removeAnyTypeStr(aqiybTwo.AQIMin)+"～"+StringUtils.removeAnyTypeStr(aqiybTwo.AQIMax));
				txtTodayMC.setText(StringUtils.removeAnyTypeStr(aqiybOne.PolluteLevel));
				txtTomorrowMC.setText(StringUtils.removeAnyTypeStr(aqiybTwo.PolluteLevel));
			}

			// Site lists are replaced on every successful base response; a null parse result
			// becomes an empty list.
			siteInfosSK = JSONArray.parseArray(airInfo.SKSiteAQI,SiteInfo.class);
			siteInfosGK = JSONArray.parseArray(airInfo.GKSiteAQI,SiteInfo.class);
			if(siteInfosSK == null){
				siteInfosSK =  new ArrayList<SiteInfo>();
			}
			if(siteInfosGK == null){
				siteInfosGK =  new ArrayList<SiteInfo>();
			}

			//国控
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
	 * 控件点击事件；
	 * 
	 */
	@Event({ R.id.img_btn_left, R.id.img_btn_right, R.id.rl_sel_values,R.id.rl_sel_px,R.id.ll_shijing,R.id.rl_sel_code})
	private void onViewClick(View v) {
		// The @Event annotation above lists the six view ids this handler serves; any other id
		// falls to the empty default.
		switch (v.getId()) {
		case R.id.img_btn_left:
			finish();
			break;
		case R.id.rl_sel_px:
			// Flips the sort direction and its icon (asc false shows the up icon, asc true the
			// down icon), then rebuilds the adapter for the list currently chosen so the grid
			// re-sorts.
			if(asc){
				asc = false;
				imgSel.setImageResource(R.drawable.up);
			}else{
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
		case R.id.rl_sel_code:
			showMenuPopDown(v);
			break;
		// Refresh sends all three requests again. The chart keeps its tab and pollutant because
		// getCityAQIList redraws using the current selType and selCode.
		case R.id.img_btn_right:
			getWeatherInfo();
			getData();
			getCityAQIList();
			break;
		case R.id.rl_sel_values:
			showMenuPop(v);
			break;
		case R.id.ll_shijing:
			// The activity passes cityName as it is now, which no longer has CITY_SUFFIX once
			// getWeatherInfo has run.
			Intent intent = new Intent(context, LocationShootingActivity.class);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止两个无限循环的动画
		animationImg.cancel();
		if (weatherSwing != null) {
			weatherSwing.cancel();
		}
	}

	@Override
	protected void getData() {
		super.getData();
		// Without a connection no request is sent; only the network error notice is shown.
		if (ToolsUtils.isConnectInternet(context)) {
			// Each request closes a dialog still showing from an earlier one and replaces
			// mLoadingView with its own.
			if (mLoadingView != null && mLoadingView.isShowing()) {
				mLoadingView.dismiss();
			}
			mLoadingView = new LoadingDialogView(context, "加载中...");
			mLoadingView.show();
			// The request body is a single "Content" parameter holding a JSON object with Action
			// and City keys.
			RequestParams params = MyRequestParams.getRequestParamsIntence();
			Map<String, Object> mapParams = new HashMap<String, Object>();
			mapParams.put("Action", "GetCityAQIBase");
			mapParams.put("City", cityName);
			params.addBodyParameter("Content",JSONObject.toJSONString(mapParams));
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Network or server failures show the generic data error notice; the views
					// keep their previous content.
					ex.printStackTrace();
					mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUDMaskType.None);
				}

				@Override
				public void onFinished() {
					// onFinished runs after success or error and closes the dialog held in
					// mLoadingView.
					mLoadingView.dismiss();
				}

				@Override
				public void onSuccess(String response) {
					String result = StringUtils.removeAnyTypeStr(response);
					ToolsUtils.showLog("获取城市空气信息返回", result);
					// Status decides the outcome: "Success" parses Result into airInfo and
					// re-renders, "Fail" shows the server's BZ text, and any other value shows the
					// generic data error.
					JSONObject object = JSONObject.parseObject(result);
					if ("Success".equals(StringUtils.removeAnyTypeStr(object.getString("Status")))) {
						airInfo = JSONObject.parseObject(object.getString("Result"), AirInfo.class);
						if (airInfo != null) {
							initData();
						}
					} else if ("Fail".equals(StringUtils.removeAnyTypeStr(object.getString("Status")))) {
						ToolsUtils.showMsg(context,StringUtils.removeAnyTypeStr(object.getString("BZ")));
					} else {
						mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUDMaskType.None);
					}
				}

			});
		} else {
			mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUDMaskType.None);
		}
	}
	
	/**
	 * Loads the history series (Result24H for hourly, ResultWeek for daily) and redraws the chart
	 * for the tab and pollutant already chosen.
	 */
	private void getCityAQIList() {
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingView != null && mLoadingView.isShowing()) {
				mLoadingView.dismiss();
			}
			mLoadingView = new LoadingDialogView(context, "加载中...");
			mLoadingView.show();
			RequestParams params = MyRequestParams.getRequestParamsIntence();
			Map<String, Object> mapParams = new HashMap<String, Object>();
			mapParams.put("Action", "GetCityAQIList");
			mapParams.put("City", cityName);
			params.addBodyParameter("Content",JSONObject.toJSONString(mapParams));
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUDMaskType.None);
				}

				@Override
				public void onFinished() {
					mLoadingView.dismiss();
				}

				@Override
				public void onSuccess(String response) {
					String result = StringUtils.removeAnyTypeStr(response);
					ToolsUtils.showLog("获取空气历史数据返回", result);
					JSONObject object = JSONObject.parseObject(result);
					if ("Success".equals(StringUtils.removeAnyTypeStr(object.getString("Status")))) {
						// A response that lacks one of the keys leaves the previous list in place;
						// a key whose value parses to null resets that list to empty.
						if(object.containsKey("Result24H")){
							airInfoList24 = JSONArray.parseArray(object.getString("Result24H"),AirInfo.class);
						}
						if(object.containsKey("ResultWeek")){
							airInfoListWeek = JSONArray.parseArray(object.getString("ResultWeek"),AirInfo.class);
						}
						if(airInfoList24 == null){
							airInfoList24 =  new ArrayList<AirInfo>();
						}
						if(airInfoListWeek == null){
							airInfoListWeek =  new ArrayList<AirInfo>();
						}
						// Uses selType as it stands when the response arrives, so a tab switched
						// during the request is respected.
						if(selType == 0){
							int lenghtHour = airInfoList24.size();
							tabX = new String[lenghtHour];
							tabY = new double[lenghtHour];
							double tempMaxHour = 0;
							for (int o = 0; o < lenghtHour; o++) {
								AirInfo airInfo = airInfoList24.get(o);
								String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
								if(temp.length() > 16){
									temp = temp.substring(11, 16);
								}
								tabX[o] = temp;
								switch (selCode) {
								case 0:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.AQI);
									break;
								case 1:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.PM25);
									break;
								case 2:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.PM10);
									break;
								case 3:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.O3);
									break;
								case 4:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.NO2);
									break;
								case 5:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.SO2);
									break;
								case 6:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.CO);
									break;
								}
								if (tabY[o] > tempMaxHour) {
									tempMaxHour = tabY[o];
								}
							}
							layoutChatView.removeAllViews();
							layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						}else{
							int lenghtDay = airInfoListWeek.size();
							tabX = new String[lenghtDay];
							tabY = new double[lenghtDay];
							double tempMaxDay = 0;
							for (int o = 0; o < lenghtDay; o++) {
								AirInfo airInfo = airInfoListWeek.get(o);
								String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
								if(temp.length() > 9){
									temp = temp.substring(5, 10);
								}
								tabX[o] = temp;
								switch (selCode) {
								case 0:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.AQI);
									break;
								case 1:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.PM25);
									break;
								case 2:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.PM10);
									break;
								case 3:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.O3);
									break;
								case 4:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.NO2);
									break;
								case 5:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.SO2);
									break;
								case 6:
									tabY[o] = StringUtils.removeNullToDouble(airInfo.CO);
									break;
								}
								if (tabY[o] > tempMaxDay) {
									tempMaxDay = tabY[o];
								}
							}
							layoutChatView.removeAllViews();
							layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						}
					} else if ("Fail".equals(StringUtils.removeAnyTypeStr(object.getString("Status")))) {
						ToolsUtils.showMsg(context,StringUtils.removeAnyTypeStr(object.getString("BZ")));
					} else {
						mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUDMaskType.None);
					}
				}

			});
		} else {
			mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUDMaskType.None);
		}
	}
	
	/**
	 * Fetches the current weather for the city, shows its text and wind, loads the matching icon
	 * from assets and starts the swing animation on it.
	 */
	private void getWeatherInfo() {
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingView != null && mLoadingView.isShowing()) {
				mLoadingView.dismiss();
			}
			mLoadingView = new LoadingDialogView(context, "加载中...");
			mLoadingView.show();
			// Removes every CITY_SUFFIX from the field itself, not a copy, so later requests and
			// LocationShootingActivity receive the shortened name.
			if(cityName.contains(CITY_SUFFIX)){
				cityName = cityName.replaceAll(CITY_SUFFIX, "");
			}
			RequestParams params = MyRequestParams.getRequestParamsIntence();
			Map<String, Object> mapParams = new HashMap<String, Object>();
			mapParams.put("Action", "GetWeather");
			mapParams.put("City", cityName);
			// DateStr is sent empty along with Action and City.
			mapParams.put("DateStr", "");
			params.addBodyParameter("Content",JSONObject.toJSONString(mapParams));
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUDMaskType.None);
				}

				@Override
				public void onFinished() {
					mLoadingView.dismiss();
				}

				@Override
				public void onSuccess(String response) {
					String result = StringUtils.removeAnyTypeStr(response);
					ToolsUtils.showLog("获取天气信息返回", result);
					JSONObject object = JSONObject.parseObject(result);
					if ("Success".equals(StringUtils.removeAnyTypeStr(object.getString("Status")))) {
						// Only the first element of the Result array is read.
						JSONArray jsonResult = object.getJSONArray("Result");
						WeatherInfo weatherInfo = JSONObject.parseObject(jsonResult.getJSONObject(0).toJSONString(),WeatherInfo.class);
						if(weatherInfo != null){
							// Weather and temperature are joined by a space with "℃" after; wind
							// direction and power likewise with "级" after.
							txtTianqi.setText(StringUtils.removeAnyTypeStr(weatherInfo.Weather) + " " + StringUtils.removeAnyTypeStr(weatherInfo.Temperature) + "℃");
							txtFeng.setText(StringUtils.removeAnyTypeStr(weatherInfo.WindDirection) + " " + StringUtils.removeAnyTypeStr(weatherInfo.WindPower) + "级");
							// The WeatherCode names an asset file, code plus ".png". An empty code
							// or a missing file leaves the icon and its animation as they were.
							String code = StringUtils.removeAnyTypeStr(weatherInfo.WeatherCode);
							if(!"".equals(code)){
								Bitmap bitMap = FileUtils.getImageFromAssetsFile(context,code+".png");
								if(bitMap != null){
									imgWeather.setImageBitmap(bitMap);
									// CycleInterpolator(3) maps the 0..10 degree range through
									// three sine cycles in 5000 ms. The icon swings between -10
									// and +10 degrees, starts after 500 ms and repeats forever.
									// Every successful response cancels the previous animator
									// before it starts another on the same view.
									if (weatherSwing != null) {
										weatherSwing.cancel();
									}
									weatherSwing = ObjectAnimator.ofFloat(imgWeather, "rotation",0f,10f);  
							        CycleInterpolator mCycle = new CycleInterpolator(3);  
							        weatherSwing.setStartDelay(500);
							        weatherSwing.setDuration(5000);  
							        weatherSwing.setRepeatCount(ValueAnimator.INFINITE);  
							        weatherSwing.setInterpolator(mCycle);  
							        // The pivot sits at 47% of the width and 5% of the height, so
							        // the icon swings from near its top centre. The size is read
							        // when the response arrives.
							        imgWeather.setPivotX(imgWeather.getWidth() * 0.47f);
							        imgWeather.setPivotY(imgWeather.getHeight() * 0.05f);
							        weatherSwing.start();
								}
							}
						}
					}  else if ("Fail".equals(StringUtils.removeAnyTypeStr(object.getString("Status")))) {
						ToolsUtils.showMsg(context,StringUtils.removeAnyTypeStr(object.getString("BZ")));
					} else {
						mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUDMaskType.None);
					}
				}

			});
		} else {
			mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUDMaskType.None);
		}
	}
	
	/**
	 * Builds an achartengine bar chart view from the series. Null arrays give null without
	 * building anything; otherwise negative values are raised to 0 in the caller's array itself,
	 * which is tabY in every call here.
	 */
	private View bulidMonthChart(double[] ys, String[] xs, double mx,final String title) {
		if (ys == null || xs == null) {
			return null;
		}
		for (int j = 0; j < ys.length; j++) {
			if (ys[j] < 0) {
				ys[j] = 0d;
			}
		}

		// When chartUtil is null nothing is built and the view from the previous call is returned.
		if (chartUtil != null) {
			// When this runs on the UI thread, runOnUiThread runs the Runnable at once, so
			// _lineChartDown already holds the new chart when the method returns it.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dataset gets the title, the values, selType and selCode; the renderer
					// gets the labels, the maximum mx, 0 and three colors from resources. The bars
					// use the STACKED type.
					_lineChartDown = ChartFactory.getBarChartView(context,
							chartUtil.buildBarDataset_new(title, ys,selType,selCode),
							chartUtil.a_getMonthBarRenderer(xs,mx,0,ContextCompat.getColor(context,
									R.color.white),ContextCompat.getColor(context,
									R.color.line_color),ContextCompat.getColor(context,
									R.color.vh_linecolor)), BarChart.Type.STACKED);
				}
			});

		}
		return _lineChartDown;
	}

	private void showMenuPop(View v) {
		// First open inflates code_sel_view and wires all seven items; later opens reuse the same
		// window and listeners.
		if (popupWindowMenuUp == null) {
			View contentView = View.inflate(context,R.layout.code_sel_view, null);
			popupWindowMenuUp = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindowMenuUp.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
			TextView tvO3 = (TextView) contentView.findViewById(R.id.txt_o3_sel);
			TextView tvNO2 = (TextView) contentView.findViewById(R.id.txt_no2_sel);
			TextView tvSO2 = (TextView) contentView.findViewById(R.id.txt_so2_sel);
			TextView tvPM10 = (TextView) contentView.findViewById(R.id.txt_pm10_sel);
			TextView tvPM25 = (TextView) contentView.findViewById(R.id.txt_pm25_sel);
			// Only five items get HTML labels here; the AQI and CO items keep their layout text.
			tvPM10.setText(Html.fromHtml(pm10));
			tvPM25.setText(Html.fromHtml(""+pm25));
			tvO3.setText(Html.fromHtml(""+o3));
			tvSO2.setText(Html.fromHtml(""+so2));
			tvNO2.setText(Html.fromHtml(""+no2));
			// Each item closes the popup, sets the chart's pollutant name and selCode, then
			// redraws for the current selType with the same loop as the tab listener, reading its
			// field directly.
			contentView.findViewById(R.id.txt_aqi_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuUp.dismiss();
					txtSelName.setText("AQI");
					selCode = 0;
					switch (selType) {
					case 0:
						int lenghtHour = airInfoList24.size();
						tabX = new String[lenghtHour];
						tabY = new double[lenghtHour];
						double tempMaxHour = 0;
						for (int o = 0; o < lenghtHour; o++) {
							AirInfo airInfo = airInfoList24.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 16){
								temp = temp.substring(11, 16);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.AQI);
							if (tabY[o] > tempMaxHour) {
								tempMaxHour = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						break;

					case 1:
						int lenghtDay = airInfoListWeek.size();
						tabX = new String[lenghtDay];
						tabY = new double[lenghtDay];
						double tempMaxDay = 0;
						for (int o = 0; o < lenghtDay; o++) {
							AirInfo airInfo = airInfoListWeek.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 9){
								temp = temp.substring(5, 10);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.AQI);
							if (tabY[o] > tempMaxDay) {
								tempMaxDay = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						break;
					}
				}
			});
			// Same as the AQI item but charts PM25 and sets selCode 1.
			contentView.findViewById(R.id.txt_pm25_sel).setOnClickListener(	new OnClickListener() {
						public void onClick(View v) {
							popupWindowMenuUp.dismiss();
							txtSelName.setText(Html.fromHtml(""+pm25));
							selCode = 1;
							switch (selType) {
							case 0:
								int lenghtHour = airInfoList24.size();
								tabX = new String[lenghtHour];
								tabY = new double[lenghtHour];
								double tempMaxHour = 0;
								for (int o = 0; o < lenghtHour; o++) {
									AirInfo airInfo = airInfoList24.get(o);
									String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
									if(temp.length() > 16){
										temp = temp.substring(11, 16);
									}
									tabX[o] = temp;
									tabY[o] = StringUtils.removeNullToDouble(airInfo.PM25);
									if (tabY[o] > tempMaxHour) {
										tempMaxHour = tabY[o];
									}
								}
								layoutChatView.removeAllViews();
								layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
								break;

							case 1:
								int lenghtDay = airInfoListWeek.size();
								tabX = new String[lenghtDay];
								tabY = new double[lenghtDay];
								double tempMaxDay = 0;
								for (int o = 0; o < lenghtDay; o++) {
									AirInfo airInfo = airInfoListWeek.get(o);
									String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
									if(temp.length() > 9){
										temp = temp.substring(5, 10);
									}
									tabX[o] = temp;
									tabY[o] = StringUtils.removeNullToDouble(airInfo.PM25);
									if (tabY[o] > tempMaxDay) {
										tempMaxDay = tabY[o];
									}
								}
								layoutChatView.removeAllViews();
								layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
								break;
							}
						}
					});
			// Same pattern, charting PM10 with selCode 2.
			contentView.findViewById(R.id.txt_pm10_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuUp.dismiss();
					txtSelName.setText(Html.fromHtml(""+pm10));
					selCode = 2;
					switch (selType) {
					case 0:
						int lenghtHour = airInfoList24.size();
						tabX = new String[lenghtHour];
						tabY = new double[lenghtHour];
						double tempMaxHour = 0;
						for (int o = 0; o < lenghtHour; o++) {
							AirInfo airInfo = airInfoList24.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 16){
								temp = temp.substring(11, 16);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.PM10);
							if (tabY[o] > tempMaxHour) {
								tempMaxHour = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						break;

					case 1:
						int lenghtDay = airInfoListWeek.size();
						tabX = new String[lenghtDay];
						tabY = new double[lenghtDay];
						double tempMaxDay = 0;
						for (int o = 0; o < lenghtDay; o++) {
							AirInfo airInfo = airInfoListWeek.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 9){
								temp = temp.substring(5, 10);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.PM10);
							if (tabY[o] > tempMaxDay) {
								tempMaxDay = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						break;
					}
				}
			});
			// Same pattern, charting O3 with selCode 3.
			contentView.findViewById(R.id.txt_o3_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuUp.dismiss();
					txtSelName.setText(Html.fromHtml(""+o3));
					selCode = 3;
					switch (selType) {
					case 0:
						int lenghtHour = airInfoList24.size();
						tabX = new String[lenghtHour];
						tabY = new double[lenghtHour];
						double tempMaxHour = 0;
						for (int o = 0; o < lenghtHour; o++) {
							AirInfo airInfo = airInfoList24.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 16){
								temp = temp.substring(11, 16);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.O3);
							if (tabY[o] > tempMaxHour) {
								tempMaxHour = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						break;

					case 1:
						int lenghtDay = airInfoListWeek.size();
						tabX = new String[lenghtDay];
						tabY = new double[lenghtDay];
						double tempMaxDay = 0;
						for (int o = 0; o < lenghtDay; o++) {
							AirInfo airInfo = airInfoListWeek.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 9){
								temp = temp.substring(5, 10);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.O3);
							if (tabY[o] > tempMaxDay) {
								tempMaxDay = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						break;
					}
				}
			});
			// Same pattern, charting NO2 with selCode 4.
			contentView.findViewById(R.id.txt_no2_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuUp.dismiss();
					txtSelName.setText(Html.fromHtml(""+no2));
					selCode = 4;
					switch (selType) {
					case 0:
						int lenghtHour = airInfoList24.size();
						tabX = new String[lenghtHour];
						tabY = new double[lenghtHour];
						double tempMaxHour = 0;
						for (int o = 0; o < lenghtHour; o++) {
							AirInfo airInfo = airInfoList24.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 16){
								temp = temp.substring(11, 16);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.NO2);
							if (tabY[o] > tempMaxHour) {
								tempMaxHour = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						break;

					case 1:
						int lenghtDay = airInfoListWeek.size();
						tabX = new String[lenghtDay];
						tabY = new double[lenghtDay];
						double tempMaxDay = 0;
						for (int o = 0; o < lenghtDay; o++) {
							AirInfo airInfo = airInfoListWeek.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 9){
								temp = temp.substring(5, 10);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.NO2);
							if (tabY[o] > tempMaxDay) {
								tempMaxDay = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						break;
					}
				}
			});
			// Same pattern, charting SO2 with selCode 5.
			contentView.findViewById(R.id.txt_so2_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuUp.dismiss();
					txtSelName.setText(Html.fromHtml(""+so2));
					selCode = 5;
					switch (selType) {
					case 0:
						int lenghtHour = airInfoList24.size();
						tabX = new String[lenghtHour];
						tabY = new double[lenghtHour];
						double tempMaxHour = 0;
						for (int o = 0; o < lenghtHour; o++) {
							AirInfo airInfo = airInfoList24.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 16){
								temp = temp.substring(11, 16);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.SO2);
							if (tabY[o] > tempMaxHour) {
								tempMaxHour = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						break;

					case 1:
						int lenghtDay = airInfoListWeek.size();
						tabX = new String[lenghtDay];
						tabY = new double[lenghtDay];
						double tempMaxDay = 0;
						for (int o = 0; o < lenghtDay; o++) {
							AirInfo airInfo = airInfoListWeek.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 9){
								temp = temp.substring(5, 10);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.SO2);
							if (tabY[o] > tempMaxDay) {
								tempMaxDay = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						break;
					}
				}
			});
			// Same pattern, charting the CO field with selCode 6; the name is set as plain text.
			contentView.findViewById(R.id.txt_co_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuUp.dismiss();
					txtSelName.setText("CO");
					selCode = 6;
					switch (selType) {
					case 0:
						int lenghtHour = airInfoList24.size();
						tabX = new String[lenghtHour];
						tabY = new double[lenghtHour];
						double tempMaxHour = 0;
						for (int o = 0; o < lenghtHour; o++) {
							AirInfo airInfo = airInfoList24.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 16){
								temp = temp.substring(11, 16);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.CO);
							if (tabY[o] > tempMaxHour) {
								tempMaxHour = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX, tempMaxHour,"实时数据"));
						break;

					case 1:
						int lenghtDay = airInfoListWeek.size();
						tabX = new String[lenghtDay];
						tabY = new double[lenghtDay];
						double tempMaxDay = 0;
						for (int o = 0; o < lenghtDay; o++) {
							AirInfo airInfo = airInfoListWeek.get(o);
							String temp = StringUtils.removeAnyTypeStr(airInfo.TimePoint);
							if(temp.length() > 9){
								temp = temp.substring(5, 10);
							}
							tabX[o] = temp;
							tabY[o] = StringUtils.removeNullToDouble(airInfo.CO);
							if (tabY[o] > tempMaxDay) {
								tempMaxDay = tabY[o];
							}
						}
						layoutChatView.removeAllViews();
						layoutChatView.addView(bulidMonthChart(tabY, tabX,tempMaxDay, "天数据"));
						break;
					}
				}
			});
			// Focusable and outside-touchable, together with the background drawable set above,
			// let a tap outside the popup close it.
			popupWindowMenuUp.setFocusable(true);
			popupWindowMenuUp.setOutsideTouchable(true);
		}
		// Tapping the anchor while the popup is open closes it; otherwise it opens below the
		// anchor.
		if (popupWindowMenuUp.isShowing()) {
			popupWindowMenuUp.dismiss();
		} else {
			popupWindowMenuUp.showAsDropDown(v);
		}

	}
	
	private void showMenuPopDown(View v) {
		// A separate window on the same code_sel_view layout. Its items set type instead of
		// selCode and rebuild the site grid rather than the chart.
		if (popupWindowMenuDown == null) {
			View contentView = View.inflate(context,R.layout.code_sel_view, null);
			popupWindowMenuDown = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindowMenuDown.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
			TextView tvO3 = (TextView) contentView.findViewById(R.id.txt_o3_sel);
			TextView tvNO2 = (TextView) contentView.findViewById(R.id.txt_no2_sel);
			TextView tvSO2 = (TextView) contentView.findViewById(R.id.txt_so2_sel);
			TextView tvPM10 = (TextView) contentView.findViewById(R.id.txt_pm10_sel);
			TextView tvPM25 = (TextView) contentView.findViewById(R.id.txt_pm25_sel);
			tvPM10.setText(Html.fromHtml(pm10));
			tvPM25.setText(Html.fromHtml(""+pm25));
			tvO3.setText(Html.fromHtml(""+o3));
			tvSO2.setText(Html.fromHtml(""+so2));
			tvNO2.setText(Html.fromHtml(""+no2));
			// Each item closes the popup, shows the pollutant name above the grid, sets type and
			// builds a new adapter for the list kz_type selects, keeping the current asc.
			contentView.findViewById(R.id.txt_aqi_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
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
			// Same pattern with type 1 and the PM2.5 label.
			contentView.findViewById(R.id.txt_pm25_sel).setOnClickListener(	new OnClickListener() {
						public void onClick(View v) {
							popupWindowMenuDown.dismiss();
							txtNamePK.setText(Html.fromHtml(""+pm25));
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
			// Same pattern with type 2 and the PM10 label.
			contentView.findViewById(R.id.txt_pm10_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuDown.dismiss();
					txtNamePK.setText(Html.fromHtml(""+pm10));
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
			// Same pattern with type 3 and the O3 label.
			contentView.findViewById(R.id.txt_o3_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuDown.dismiss();
					txtNamePK.setText(Html.fromHtml(""+o3));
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
			// Same pattern with type 4 and the NO2 label.
			contentView.findViewById(R.id.txt_no2_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuDown.dismiss();
					txtNamePK.setText(Html.fromHtml(""+no2));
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
			// Same pattern with type 5 and the SO2 label.
			contentView.findViewById(R.id.txt_so2_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowMenuDown.dismiss();
					txtNamePK.setText(Html.fromHtml(""+so2));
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
			// Same pattern with type 6; "CO" is set as plain text.
			contentView.findViewById(R.id.txt_co_sel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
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
		// Same toggle as the chart popup: close if open, otherwise open below the anchor.
		if (popupWindowMenuDown.isShowing()) {
			popupWindowMenuDown.dismiss();
		} else {
			popupWindowMenuDown.showAsDropDown(v);
		}
	}
}
