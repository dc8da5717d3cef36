/*
 * Shows sites fetched from the server as labelled markers on a Baidu map that also displays the
 * device's stored location, and opens a details screen from a marker's popup. onViewCreated calls
 * init, initView, initData and getData in that order: init builds the map and location layer,
 * initView registers this fragment for marker and map clicks, and getData posts the request for
 * page 1. Whenever a returned page is full, getNextPageData is called and then chains itself one
 * page at a time, adding markers to those already drawn. Each marker carries its WryStationInfo in
 * a bundle under "obj", which onMarkerClick reads back to build the popup.
 */
package com.hm.op.HB_TL.Activity_UI.MapUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.Enterprise.EnterpriseDetailsActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.Wry.WryStationInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：污染源企业地图界面
 */
public class EnterpriseMap extends BaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**
     * Injected from the air_map layout. init calls getMap on it, so it must be set before init
     * runs.
     */
    @ViewInject(R.id.bmapView)
    private TextureMapView mMapView;
    /**
     * Taken from mMapView in init. initView, both loaders and the click handlers all rely on it
     * being set there first.
     */
    private BaiduMap mBaiduMap;
    /**
     * Inflates the marker labels and the popup. It is created in init, so loading must not start
     * before init.
     */
    private LayoutInflater mInflater;
    /**
     * 经度
     */
    private double JD;
    /**
     * 纬度
     */
    private double WD;
    /**
     * 当前上下文
     */
    private Activity context;
    /**
     * 分页参数
     */
    private final int pageSize = 20;
    /**
     * The number of pages already requested, counted from 0. Requests for later pages send
     * pageNum + 1.
     */
    private int pageNum = 0;
    /**
     * Holds only the stations parsed from page 1. Later pages go into a local list in
     * getNextPageData and never reach this field.
     */
    private List<WryStationInfo> wryStationInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain R.id.bmapView, because mMapView is injected from it.
        return inflater.inflate(R.layout.air_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initView registers listeners on mBaiduMap, and getData uses context,
        // JD and WD. All of these are assigned in init.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = getActivity();
        // Stored coordinates are read as strings with "0" as the default, so a device with no
        // saved location is centred on 0,0. They are sent with every page request and also feed
        // the location layer.
        JD = StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LONGITUDE", "0")));
        WD = StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LATITUDE", "0")));

        // 初始化
        mInflater = LayoutInflater.from(context);

        // 设置地图
        mBaiduMap = mMapView.getMap();
        // 默认类型 为 普通视图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 定位
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(mSharedPreferences.getFloat("Radius", 0)) // 精度半径
                .direction(100)
                .latitude(WD)
                .longitude(JD)
                .build();
        // The location layer shows this fixed point once. Nothing in this class updates it later.
        mBaiduMap.setMyLocationData(locData);
        // 自定义定位图标
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        // 设置定位图层生成的定位图标样式
        /**
         * 定位 类型 一共3种
         * COMPASS     罗盘态，显示定位方向圈，保持定位图标在地图中心，地图不跟随定位移动
         * FOLLOWING   普通定位态，保持定位图标在地图中心，地图跟随定位移动
         * NORMAL      普通态，更新定位数据时不移动视角
         */
        // 罗盘态
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.COMPASS;
        // 构造定位图层显示信息（同时包含默认icon）
        MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, mBitmapDescriptor);
        // COMPASS mode with the custom dingwei icon, as the block comment above describes.
        mBaiduMap.setMyLocationConfigeration(configuration);
    }

    @Override
    protected void initView() {
        super.initView();
        // With this fragment as the listener, onMarkerClick opens a popup and onMapClick closes
        // it.
        mBaiduMap.setOnMarkerClickListener(this);

        mBaiduMap.setOnMapClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void getData() {
        super.getData();
        // 检测是否连接
        if (ToolsUtils.isConnectInternet(context)) {
            // An earlier dialog is dismissed before a new one is made, so calling getData again
            // does not leave an orphaned dialog on screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();

            // The body is a single "Content" parameter whose value is the JSON of this map.
            // getNextPageData builds the same map, differing only in PageNo.
            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetWRYX");
            map.put("PageSize", pageSize + "");
            // The first request always sends PageNo 1, even when a recreated view finds pageNum
            // left over from an earlier chain.
            map.put("PageNo", 1 + "");
            map.put("JD", JD + "");
            map.put("WD", WD + "");
            params.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String msg = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取污染源站点信息返回", msg + ":111111111");
                            // If result is not valid JSON, or lacks a Status, the parse or the
                            // later json.getString calls can throw inside onSuccess.
                            JSONObject json = JSONObject.parseObject(msg);

                            if ("Success".equals(StringUtils.removeAnyTypeStr(json.getString("Status")))) {
                                // A missing Result parses to null. It is replaced with an empty
                                // list, so no markers are drawn and no further page is requested.
                                wryStationInfos = JSONArray.parseArray(json.getString("Result"), WryStationInfo.class);
                                if (wryStationInfos == null) {
                                    wryStationInfos = new ArrayList<>();
                                }
                                // Only page 1 clears the map. Every marker from an earlier load is
                                // removed before this page's markers are added, while later pages
                                // simply add to the map.
                                mBaiduMap.clear();
                                int length = wryStationInfos.size();
                                for (int i = 0; i < length; i++) {
                                    final WryStationInfo wryStationInfo = wryStationInfos.get(i);
                                    String JD_Str = StringUtils.removeAnyTypeStr(wryStationInfo.JD);
                                    String WD_Str = StringUtils.removeAnyTypeStr(wryStationInfo.WD);
                                    // A station with an empty longitude or latitude string gets no
                                    // marker, so onMarkerClick never sees it. It still counts
                                    // towards length, which decides whether another page is
                                    // fetched.
                                    if ("".equals(JD_Str) || "".equals(WD_Str)) {
                                        continue;
                                    }
                                    // 经纬度
                                    LatLng point = new LatLng(StringUtils.removeNullToDouble(WD_Str), StringUtils.removeNullToDouble(JD_Str));
                                    // LatLng takes latitude first, so WD goes in first and JD
                                    // second. The label view is inflated fresh for each marker
                                    // because fromView snapshots it into the icon.
                                    View marker_view = mInflater.inflate(R.layout.my_pos, null);
                                    TextView txt_values = (TextView) marker_view.findViewById(R.id.txt_values);
                                    // Control level 1 to 4 picks a label and background. Any other
                                    // value, including 0, shows "-" on bg_map_null.
                                    switch (wryStationInfo.JKJB){
                                        case 1:
                                            txt_values.setText("国控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_three);
                                            break;
                                        case 2:
                                            txt_values.setText("省控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_four);
                                            break;
                                        case 3:
                                            txt_values.setText("市控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_five);
                                            break;
                                        case 4:
                                            txt_values.setText("县控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_six);
                                            break;
                                        default:
                                            txt_values.setText("-");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_null);
                                            break;
                                    }
                                    // 构建Marker图标
                                    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(marker_view);
                                    // 图标
                                    MarkerOptions option = new MarkerOptions().position(point).icon(mCurrentMarker).zIndex(9).draggable(true);
                                    // 在地图上添加Marker，并显示
                                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                                    // The bundle is the only link from a marker back to its data.
                                    // onMarkerClick reads it with the same "obj" key.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("obj", wryStationInfo);
                                    marker.setExtraInfo(mBundle);
                                }
                                // 满一页时继续加载下一页
                                if (length >= pageSize) {
                                    // Page 1 has been loaded, so the chain starts by requesting
                                    // PageNo 2. For example, with 45 stations: page 1 returns 20,
                                    // then PageNo 2 returns 20 and pageNum becomes 2, then PageNo
                                    // 3 returns 5 and the chain stops.
                                    pageNum = 1;
                                    getNextPageData();
                                }
                            } else if ("Fail".equals(StringUtils.removeAnyTypeStr(json.getString("Status")))) {
                                ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(json.getString("BZ")));
                            } else {
                                mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            // Once the screen is left getString throws, uncaught when onSuccess threw first.
                            if (!isAdded()) {
                                return;
                            }
                            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            // onFinished runs after success, error or cancel, so the dialog closes
                            // once page 1 ends. Pages fetched later show no dialog.
                            mLoadingView.dismiss();
                        }
                    }
            );
        } else {
            // When there is no connection, nothing is requested and the map keeps whatever markers
            // it already has.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }

    /**
     * Requests page pageNum + 1, adds its markers without clearing the map, and recurses after
     * each full page. A failure, a short page or lost connectivity ends the chain. If the last
     * page holds exactly 20 stations, one more request returns an empty page, and that ends the
     * chain.
     */
    private void getNextPageData() {
        // 检测是否连接
        if (ToolsUtils.isConnectInternet(context)) {

            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetWRYX");
            map.put("PageSize", pageSize + "");
            map.put("PageNo", (pageNum + 1) + "");
            map.put("JD", JD + "");
            map.put("WD", WD + "");
            params.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String msg = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取污染源站点信息返回", msg + ":111111111");
                            JSONObject json = JSONObject.parseObject(msg);
                            if ("Success".equals(StringUtils.removeAnyTypeStr(json.getString("Status")))) {
                                // This local list shadows the field, so only page 1 stays in
                                // wryStationInfos.
                                List<WryStationInfo> wryStationInfos = JSONArray.parseArray(json.getString("Result"), WryStationInfo.class);
                                if (wryStationInfos == null) {
                                    wryStationInfos = new ArrayList<WryStationInfo>();
                                }
                                int length = wryStationInfos.size();
                                for (int i = 0; i < length; i++) {
                                    final WryStationInfo wryStationInfo = wryStationInfos.get(i);
                                    String JD_Str = StringUtils.removeAnyTypeStr(wryStationInfo.JD);
                                    String WD_Str = StringUtils.removeAnyTypeStr(wryStationInfo.WD);
                                    // The same skip rule as page 1: a station with a blank
                                    // coordinate is not drawn but still counts towards a full
                                    // page.
                                    if ("".equals(JD_Str) || "".equals(WD_Str)) {
                                        continue;
                                    }
                                    // 经纬度
                                    LatLng point = new LatLng(StringUtils.removeNullToDouble(WD_Str), StringUtils.removeNullToDouble(JD_Str));
                                    View marker_view = mInflater.inflate(R.layout.my_pos, null);
                                    TextView txt_values = (TextView) marker_view.findViewById(R.id.txt_values);
                                    switch (wryStationInfo.JKJB){
                                        case 1:
                                            txt_values.setText("国控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_three);
                                            break;
                                        case 2:
                                            txt_values.setText("省控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_four);
                                            break;
                                        case 3:
                                            txt_values.setText("市控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_five);
                                            break;
                                        case 4:
                                            txt_values.setText("县控");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_six);
                                            break;
                                        default:
                                            txt_values.setText("-");
                                            txt_values.setBackgroundResource(R.drawable.bg_map_null);
                                            break;
                                    }
                                    // 构建Marker图标
                                    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(marker_view);
                                    // 图标
                                    MarkerOptions option = new MarkerOptions().position(point).icon(mCurrentMarker).zIndex(9).draggable(true);
                                    // 在地图上添加Marker，并显示
                                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("obj", wryStationInfo);
                                    marker.setExtraInfo(mBundle);
                                }
                                // 满一页时继续加载下一页
                                if (length >= pageSize) {
                                    // pageNum is advanced only after a full page succeeds, so the
                                    // next call asks for the page after the one just drawn.
                                    pageNum++;
                                    getNextPageData();
                                }
                            } else if ("Fail".equals(StringUtils.removeAnyTypeStr(json.getString("Status")))) {
                                // On "Fail" the server's BZ text is shown and no further pages are
                                // requested. Markers already drawn stay on the map.
                                ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(json.getString("BZ")));
                            } else {
                                // Any other status shows a toast-style message, unlike page 1,
                                // which uses the progress HUD.
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            // Once the screen is left getString throws, uncaught when onSuccess threw first.
                            if (!isAdded()) {
                                return;
                            }
                            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    }
            );
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view's lifecycle is driven by hand: destroy here, and resume and pause below. It
        // must follow the fragment's own callbacks for the map to stop rendering.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    // 地图 Marker 点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker added by the loaders carries this bundle. wryStationInfo is null only if the
        // key holds nothing.
        WryStationInfo wryStationInfo = (WryStationInfo) marker.getExtraInfo().getSerializable("obj");
        // The position is parsed again from the station's WD and JD strings. A marker only exists
        // when both strings were non-empty.
        if (wryStationInfo != null) {
            // 显示的经纬度
            LatLng point = new LatLng(StringUtils.removeNullToDouble(wryStationInfo.WD), StringUtils.removeNullToDouble(wryStationInfo.JD));
            View markView = mInflater.inflate(R.layout.wry_pop, null);
            TextView txt_zd_name = (TextView) markView.findViewById(R.id.txt_zd_name);
            txt_zd_name.setText(StringUtils.removeAnyTypeStr(wryStationInfo.WRYMC));
            View view = markView.findViewById(R.id.po_p);
            // Only the po_p area of the popup is clickable. It opens the details screen with the
            // station's WRYBH string under "obj".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EnterpriseDetailsActivity.class);
                    intent.putExtra("obj", StringUtils.removeAnyTypeStr(wryStationInfo.WRYBH));
                    startActivity(intent);
                }
            });
            // The popup is anchored at the station with a vertical offset of -70, so it sits above
            // the marker icon rather than covering it.
            InfoWindow infoWindow = new InfoWindow(markView, point, -70);
            mBaiduMap.showInfoWindow(infoWindow);
        } else {
            ToolsUtils.showMsg(context, "信息不存在！");
        }
        // Returning true marks the click as handled, for every marker, whether or not it had data.
        return true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves taps on map POIs to the SDK's default behaviour.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map outside a marker closes the open popup.
        mBaiduMap.hideInfoWindow();
    }
}
