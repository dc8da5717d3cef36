/*
 * Plots air-monitoring stations on a Baidu map as markers coloured by AQI grade, and shows the
 * user's saved position as a compass-mode location icon. init reads the saved coordinates and
 * configures the map. getData posts a "GetStation" request; on success it clears the map and adds
 * one marker for each station that has coordinates, storing that station's StationInfo in the
 * marker's extra Bundle under "obj". onMarkerClick reads that object back and opens an info window
 * showing the name, control level, AQI and grade; tapping the window opens the station detail
 * screen, and tapping the map hides it. The map view's resume, pause and destroy are driven by the
 * fragment's matching lifecycle methods.
 */
package com.hm.op.HB_TL.Activity_UI.MapUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.hm.op.HB_TL.Activity_UI.Air.J_C_D_DetailsInfoActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.Air.StationInfo;
import com.hm.op.HB_TL.Bean.MyRequestParams;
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
 * @ClassName: AirMap
 * @PackageName: com.hm.op.HB_TL.Activity_UI.MapUI
 * @Description: 站点地图
 */
public class AirMap extends BaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private String cityName;
    private Activity context;
    /**
     * Created in init from the activity. It inflates both the per-station marker layout and the
     * popup layout.
     */
    private LayoutInflater mInflater;
    @ViewInject(R.id.bmapView)
    private TextureMapView mMapView;
    /**
     * Taken from mMapView in init. initView, onMarkerClick, onMapClick and getData all assume init
     * has already run.
     */
    private BaiduMap mBaiduMap;
    // 自定义位置的坐标标记
    private BitmapDescriptor mCurrentMarker;
    // 定位数据
    private MyLocationData locData;
    /**
     * Replaced by the parsed array on each successful response. Markers keep their own reference
     * to each StationInfo through the Bundle, not through this list.
     */
    private List<StationInfo> stationInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.air_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must come before initView, because initView registers listeners on the mBaiduMap
        // that init obtains.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = getActivity();
        mInflater = LayoutInflater.from(context);

        cityName = mSharedPreferences.getString("CITY_NAME", "");
        // The rest of init sets up location display: a normal map type, location layer on, and a
        // MyLocationData built from the saved LATITUDE/LONGITUDE strings (default "0"), a saved
        // Radius as accuracy (default 0) and a fixed direction of 100.
        mBaiduMap = mMapView.getMap();
        // 设置地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 允许Map地图定位
        mBaiduMap.setMyLocationEnabled(true);
        // 移除地图上索引为1的子控件
        mMapView.removeViewAt(1);
        // 定位数据
        locData = new MyLocationData.Builder()
                .accuracy(mSharedPreferences.getFloat("Radius", 0))
                .direction(100)// 可以修改成罗盘读取到的方向
                .latitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LATITUDE", "0"))))
                .longitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LONGITUDE", "0")))).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // 设置定位图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        // 罗盘模式下用自定义图标替换默认定位图标
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, mCurrentMarker);
        // Compass mode with direction enabled and the custom dingwei icon in place of the default
        // location arrow.
        mBaiduMap.setMyLocationConfigeration(config);
    }

    @Override
    protected void initView() {
        super.initView();
        // This fragment handles both listeners: marker taps open a popup, and taps on empty map
        // close it.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reads back the StationInfo stored under the same "obj" key when the marker was added in
        // getData.
        final StationInfo info = (StationInfo) marker.getExtraInfo().getSerializable("obj");
        if (info != null) {
            // The popup is anchored at the station's own coordinates, converted from the Latitude
            // and Longitude strings.
            LatLng p = new LatLng(StringUtils.removeNullToDouble(info.Latitude), StringUtils.removeNullToDouble(info.Longitude));
            View popView = mInflater.inflate(R.layout.fgw_pop, null);

            TextView txtName = (TextView) popView.findViewById(R.id.txt_zd_name);
            TextView txtLevel = (TextView) popView.findViewById(R.id.txt_zd_aqi_jb);
            TextView txtAqi = (TextView) popView.findViewById(R.id.txt_zd_aqi_values);
            TextView txtTime = (TextView) popView.findViewById(R.id.txt_zd_time);
            TextView txtAqiStr = (TextView) popView.findViewById(R.id.txt_zd_aqi_str);

            txtTime.setText(StringUtils.removeAnyTypeStr(info.TimePoint));
            // The grade from ToolsUtils.getJBby picks the label, badge background and AQI text
            // colour below. Grades 1 to 7 have their own cases; any other value falls to the
            // default branch.
            int aqiJB = ToolsUtils.getJBby(StringUtils.removeNullToInt(info.AQI), 0, 0);
            txtAqi.setText("AQI：" + StringUtils.removeAnyTypeStr(info.AQI));
            txtName.setText(StringUtils.removeAnyTypeStr(info.PositionName));
            String LX = StringUtils.removeAnyTypeStr(info.LX);
            // Control level from LX: "SK" is shown as provincial in orange, "GK" as national in
            // green, and any other value as a dash in grey.
            if (LX.equals("SK")) {
                txtLevel.setText("（省控）");
                txtLevel.setTextColor(Color.parseColor("#e26d25"));
            } else if (LX.equals("GK")) {
                txtLevel.setText("（国控）");
                txtLevel.setTextColor(Color.parseColor("#689552"));
            } else {
                txtLevel.setText("（-）");
                txtLevel.setTextColor(Color.parseColor("#4e4e4e"));
            }
            switch (aqiJB) {
                case 1:
                    txtAqiStr.setText(R.string.str_wr_one);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_one);
                    txtAqi.setTextColor(Color.parseColor("#00e400"));
                    break;
                case 2:
                    txtAqiStr.setText(R.string.str_wr_two);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_two);
                    txtAqi.setTextColor(Color.parseColor("#ffff00"));
                    break;
                case 3:
                    txtAqiStr.setText(R.string.str_wr_three);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_three);
                    txtAqi.setTextColor(Color.parseColor("#ff7e00"));
                    break;
                case 4:
                    txtAqiStr.setText(R.string.str_wr_four);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_four);
                    txtAqi.setTextColor(Color.parseColor("#ff0000"));
                    break;
                case 5:
                    txtAqiStr.setText(R.string.str_wr_five);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_five);
                    txtAqi.setTextColor(Color.parseColor("#99004c"));
                    break;
                case 6:
                    txtAqiStr.setText(R.string.str_wr_six);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_six);
                    txtAqi.setTextColor(Color.parseColor("#7e0023"));
                    break;
                case 7:
                    txtAqiStr.setText(R.string.str_wr_seven);
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_seven);
                    txtAqi.setTextColor(Color.parseColor("#7e0023"));
                    break;
                default:
                    // Overwrites the AQI text set above, so an ungraded station shows "AQI：-"
                    // rather than its raw value.
                    txtAqi.setText("AQI：-");
                    txtAqiStr.setText("-");
                    txtAqiStr.setBackgroundResource(R.drawable.txt_bg_null);
                    txtAqi.setTextColor(Color.parseColor("#1c1c1c"));
                    break;
            }
            // 点击弹窗进入站点详情
            popView.findViewById(R.id.po_p).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Passes the station's LX, StationCode and PositionName as cleaned strings to
                    // the detail activity.
                    Intent intent = new Intent(context, J_C_D_DetailsInfoActivity.class);
                    intent.putExtra("LX", StringUtils.removeAnyTypeStr(info.LX));
                    intent.putExtra("StationCode", StringUtils.removeAnyTypeStr(info.StationCode));
                    intent.putExtra("PositionName", StringUtils.removeAnyTypeStr(info.PositionName));
                    startActivity(intent);
                }
            });
            // The window is shifted by -70 on the y axis relative to the station point, so it is
            // drawn offset from the marker icon rather than centred on the point.
            InfoWindow infoWindow = new InfoWindow(popView, p, -70);
            mBaiduMap.showInfoWindow(infoWindow);
        } else {
            // Shown when the marker's Bundle carries no station under "obj".
            ToolsUtils.showMsg(context, "信息不存在！");
        }
        // Returns true in both branches, reporting the tap as handled by this listener.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping anywhere else on the map closes any open station popup.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are not handled here, so false is returned.
        return false;
    }

    @Override
    protected void getData() {
        super.getData();
        // When offline, only the err_network hint is shown; no dialog or request is started.
        if (ToolsUtils.isConnectInternet(context)) {
            // 获取站点信息
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams aParams = MyRequestParams.getRequestParamsIntence();
            Map<String, Object> map = new HashMap<>();
            // Same body shape as the list screens: a single "Content" field holding
            // {"Action":"GetStation"}.
            map.put("Action", "GetStation");// 获取站点数据
            aParams.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(aParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市站点信息返回", result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        stationInfoList = JSONArray.parseArray(jsonObject.getString("Result"), StationInfo.class);
                        if (stationInfoList == null) {
                            stationInfoList = new ArrayList<>();
                        }
                        // Removes the overlays from any earlier load before redrawing, so repeated
                        // calls do not stack duplicate markers.
                        mBaiduMap.clear();
                        int size = stationInfoList.size();
                        for (int i = 0; i < size; i++) {
                            StationInfo info = stationInfoList.get(i);
                            // Both coordinates are read as cleaned strings, so the empty check
                            // below can skip stations that lack either value.
                            String lot = StringUtils.removeAnyTypeStr(info.Longitude);
                            String lat = StringUtils.removeAnyTypeStr(info.Latitude);
                            // 没有坐标的站点不标注
                            if ("".equals(lot) || "".equals(lat)) {
                                continue;
                            }
                            // LatLng takes latitude first, so the lat string goes before lot here.
                            LatLng ll = new LatLng(StringUtils.removeNullToDouble(lat), StringUtils.removeNullToDouble(lot));
                            View myLoc = mInflater.inflate(R.layout.my_pos, null);
                            TextView txtValues = (TextView) myLoc.findViewById(R.id.txt_values);
                            // Shows the raw AQI on the marker; the default case below replaces it
                            // with a dash when the grade is not 1 to 7.
                            txtValues.setText(info.AQI + "");
                            int aqiJB = ToolsUtils.getJBby(StringUtils.removeNullToInt(info.AQI), 0, 0);
                            switch (aqiJB) {
                                case 1:
                                    txtValues.setBackgroundResource(R.drawable.bg_map_one);
                                    break;
                                case 2:
                                    txtValues.setBackgroundResource(R.drawable.bg_map_two);
                                    break;
                                case 3:
                                    txtValues.setBackgroundResource(R.drawable.bg_map_three);
                                    break;
                                case 4:
                                    txtValues.setBackgroundResource(R.drawable.bg_map_four);
                                    break;
                                case 5:
                                    txtValues.setBackgroundResource(R.drawable.bg_map_five);
                                    break;
                                case 6:
                                    txtValues.setBackgroundResource(R.drawable.bg_map_six);
                                    break;
                                case 7:
                                    // Grade 7 reuses the grade-6 background because there is no
                                    // separate seventh marker drawable here.
                                    txtValues.setBackgroundResource(R.drawable.bg_map_six);
                                    break;
                                default:
                                    txtValues.setText("-");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_null);
                                    break;
                            }
                            // Renders the inflated, coloured layout into the bitmap used as this
                            // marker's icon.
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(myLoc);
                            // Markers are drawn at z-index 9 and are set draggable.
                            MarkerOptions option = new MarkerOptions().position(ll).icon(icon).zIndex(9).draggable(true);
                            Marker marker = (Marker) mBaiduMap.addOverlay(option);
                            Bundle bundle = new Bundle();
                            // The key "obj" must match the one onMarkerClick reads.
                            // putSerializable requires StationInfo to be Serializable.
                            bundle.putSerializable("obj", info);
                            marker.setExtraInfo(bundle);
                        }
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        // Unlike the list screen, the error hints on this map use the BlackCancel
                        // mask type.
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Closes the loading dialog opened before this request on success, error and
                    // cancel alike.
                    mLoadingView.dismiss();
                }
            });
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the map view together with the fragment's view, pairing it with the layout
        // inflated in onCreateView.
        super.onDestroyView();
        // 视图销毁时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在Activity恢复时(onResume时调用mMapView. onResume ()，让地图View也执行)
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }
}
