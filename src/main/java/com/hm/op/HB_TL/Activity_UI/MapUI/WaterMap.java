/*
 * Shows water-quality monitoring stations as labelled markers on a Baidu map, plus the device's
 * last stored location. onViewCreated runs init, initView, initData and getData in that order;
 * init must come first because the later steps use mBaiduMap, mInflater and context. getData posts
 * one request, replaces waterStationList with the parsed stations and draws one marker per station
 * with coordinates, storing the station in the marker's extra bundle. onMarkerClick reads that
 * bundle back to open a popup, and onMapClick closes it. The map view's resume, pause and destroy
 * are forwarded from the fragment lifecycle.
 */
package com.hm.op.HB_TL.Activity_UI.MapUI;

import android.app.Activity;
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
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.Water.WaterStation;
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
 * 地图-水质站点
 */
public class WaterMap extends BaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener{

    /**
     * Bound by xUtils view injection to the bmapView in the inflated layout; init calls getMap on
     * it, so the binding must already exist when onViewCreated runs.
     */
    @ViewInject(R.id.bmapView)
    private TextureMapView mMapView;
    /**
     * Map controller taken from mMapView in init; overlays, listeners, location data and info
     * windows all go through it.
     */
    private BaiduMap mBaiduMap;
    private Activity context;
    /**
     * Built from the host activity in init and used both for each marker's label view and for the
     * marker popup.
     */
    private LayoutInflater mInflater;
    private BitmapDescriptor mCurrentMarker;
    //定位相关
    private MyLocationData locData;

    /**
     * Replaced as a whole by each successful response, and a null parse result is swapped for an
     * empty list, so the drawing loop never sees null.
     */
    private List<WaterStation> waterStationList = new ArrayList<>();//水质站点

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the air_map layout, so that layout must contain the bmapView id this fragment
        // binds.
        return inflater.inflate(R.layout.air_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initView and getData use the map controller and inflater that init
        // creates.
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

        // A normal base map with the my-location layer enabled, which the location data set below
        // needs in order to be drawn.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
        mBaiduMap.setMyLocationEnabled(true);//开启可定位图层

        //设置定位数据,显示定位小蓝点
        locData = new MyLocationData.Builder()
                .accuracy(mSharedPreferences.getFloat("Radius", 0.0f))    // 定位精度 ---- 半径
                .direction(100)// 设置方向
                .latitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LATITUDE", "0"))))//设置纬度
                .longitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LONGITUDE", "0"))))//设置经度
                .build();
        // The coordinates come from the stored LATITUDE and LONGITUDE strings with "0" as the
        // default, and the accuracy circle from the stored Radius with 0.0 as the default.
        mBaiduMap.setMyLocationData(locData);

        //地图显示为手机方向
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        // COMPASS mode turns the map with the phone's heading; the true flag enables the direction
        // display and the dingwei drawable replaces the default location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);

    }

    @Override
    protected void initView() {
        super.initView();

        //点击监听器
        mBaiduMap.setOnMarkerClickListener(this);
        // This fragment handles both listeners, through onMarkerClick and onMapClick below.
        mBaiduMap.setOnMapClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void getData() {
        super.getData();
        //网络连接
        if (ToolsUtils.isConnectInternet(context)) {
            // Closes any dialog still open from an earlier call before the field is replaced, so a
            // repeated getData does not leave an orphaned dialog on screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            //获取参数方法
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String,String> map = new HashMap<>();
            map.put("Action", "GetWaterStation");
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(map));

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市水质站点信息返回：", result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Three outcomes: Success draws markers, Fail shows the server's BZ text, and
                    // any other Status shows the generic data error.
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        waterStationList = JSONArray.parseArray(jsonObject.getString("Result"), WaterStation.class);
                        if(waterStationList == null){
                            waterStationList = new ArrayList<>();
                        }
                        // Removes the old overlays first, so a repeated load redraws the markers
                        // instead of stacking duplicates.
                        mBaiduMap.clear();//清除上次数据
                        int size = waterStationList.size();
                        for (int i = 0; i < size; i++) {
                            //读取水质站点信息
                            WaterStation waterStation = waterStationList.get(i);

                            String LONGITUDE = StringUtils.removeAnyTypeStr(waterStation.JD);// 经度信息
                            String LATITUDE = StringUtils.removeAnyTypeStr(waterStation.WD);// 纬度信息

                            //没有坐标的站点不显示
                            if ("".equals(LONGITUDE) || "".equals(LATITUDE)){
                                // Stations with a blank JD or WD are skipped. They get no marker,
                                // but they stay in waterStationList.
                                continue;
                            }
                            // LatLng takes latitude first, so WD (latitude) goes before JD
                            // (longitude).
                            LatLng point = new LatLng(StringUtils.removeNullToDouble(LATITUDE), StringUtils.removeNullToDouble(LONGITUDE));

                            View inflate = mInflater.inflate(R.layout.my_pos, null);
                            TextView txtValues = (TextView) inflate.findViewById(R.id.txt_values);
                            // Each station gets its own freshly inflated label view, so the text
                            // and background set below belong to that station only.
                            txtValues.setTextColor(Color.parseColor("#ffffff"));
                            //水质级别
                            switch (StringUtils.removeNullToInt(waterStation.SJJB)) {
                                case 1:
                                    txtValues.setText("Ⅰ类");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_w_one);
                                    break;
                                case 2:
                                    txtValues.setText("Ⅱ类");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_w_two);
                                    break;
                                case 3:
                                    txtValues.setText("Ⅲ类");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_w_three);
                                    break;
                                case 4:
                                    txtValues.setText("Ⅳ类");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_w_four);
                                    break;
                                case 5:
                                    txtValues.setText("Ⅴ类");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_w_five);
                                    break;
                                case 6:
                                    txtValues.setText("劣Ⅴ类");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_w_six);
                                    break;
                                // Any SJJB value outside 1 to 6 lands here. For example, 7 or 0
                                // shows "-" on the neutral background, while 6 shows 劣Ⅴ类.
                                default:
                                    txtValues.setText("-");
                                    txtValues.setBackgroundResource(R.drawable.bg_map_null);
                                    break;
                            }
                            // The label view is rendered into a bitmap at this point, so later
                            // changes to the inflated view do not alter the marker.
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(inflate);
                            //通过BitmapDescriptor 构建 MarkerOptions 对象
                            MarkerOptions options = new MarkerOptions()
                                    .position(point)
                                    .icon(bitmap)
                                    .zIndex(9)
                                    .draggable(true);
                            //在地图上添加Marker,并显示。
                            Marker marker = (Marker) mBaiduMap.addOverlay(options);
                            //将数据传给点击Marker触发的方法，
                            Bundle bundle = new Bundle();
                            // The key "obj" must match the one onMarkerClick reads; WaterStation
                            // has to be Serializable for this call to compile.
                            bundle.putSerializable("obj", waterStation);
                            marker.setExtraInfo(bundle);
                        }

                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // The Fail branch shows the server-supplied BZ text as the message.
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Both error paths share the generic data-error message used for an unknown
                    // Status.
                    ex.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancellation, so the loading dialog is
                    // closed on every path.
                    mLoadingView.dismiss();
                }
            });
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the native map together with the fragment's view, since the view holding it is
        // being torn down.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reads back the station that getData attached under "obj".
        final WaterStation waterStation = (WaterStation) marker.getExtraInfo().getSerializable("obj");
        if (waterStation != null) {
            LatLng ll = new LatLng(StringUtils.removeNullToDouble(waterStation.WD), StringUtils.removeNullToDouble(waterStation.JD));
            View inflate = mInflater.inflate(R.layout.wry_pop, null);
            TextView mTvZdName = (TextView) inflate.findViewById(R.id.txt_zd_name);
            mTvZdName.setText(StringUtils.removeAnyTypeStr(waterStation.STATIONNAME));

            inflate.findViewById(R.id.po_p).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolsUtils.showMsg(context, "点击了弹出框！");
                }
            });

            // The -70 vertical offset lifts the popup above the marker icon instead of covering
            // the point.
            final InfoWindow mInfoWindow = new InfoWindow(inflate, ll, -70);
            mBaiduMap.showInfoWindow(mInfoWindow);
        } else {
            ToolsUtils.showMsg(context, "信息不存在！");
        }
        // Returning true consumes the click, so the map does not run its own marker handling as
        // well.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        //点击地图隐藏弹出框
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Part of the map-click listener; returning false leaves POI taps to the map's default
     * behaviour.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
