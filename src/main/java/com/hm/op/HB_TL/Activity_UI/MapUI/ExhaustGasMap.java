/*
 * Shows a Baidu map with a location layer set from the stored coordinates and accuracy radius, and
 * places no other data on it. onViewCreated runs init, initView, initData and getData in order,
 * and only init does work of its own: it gets the map from the injected view, turns on the
 * location layer and sets the COMPASS style with the dingwei icon. The map view's resume, pause
 * and destroy are forwarded from the fragment's lifecycle.
 */
package com.hm.op.HB_TL.Activity_UI.MapUI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Utils.StringUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：废气地图界面
 */
public class ExhaustGasMap extends BaseFragment {
    /**
     * Injected from the air_map layout. It must be set before init calls getMap on it.
     */
    @ViewInject(R.id.bmapView)
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;

    // 定位相关
    private BitmapDescriptor mCurrentMarker;
    private MyLocationData locData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.air_map, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();

        // 设置地图
        mBaiduMap = mMapView.getMap();
        // 默认类型 为 普通视图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 定位
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // As in EnterpriseMap, a missing stored LATITUDE or LONGITUDE defaults to "0", which
        // places the location marker at 0,0. Radius defaults to 0.
        locData = new MyLocationData.Builder()
                .accuracy(mSharedPreferences.getFloat("Radius", 0))// 精度半径
                .direction(100)
                .latitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LATITUDE", "0"))))
                .longitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LONGITUDE", "0"))))
                .build();
        // The location is set once here. No later code refreshes it.
        mBaiduMap.setMyLocationData(locData);
        // 自定义定位图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        // 设置定位图层生成的定位图标样式
        /**
         * 定位 类型 一共3种
         * COMPASS     罗盘态，显示定位方向圈，保持定位图标在地图中心，地图不跟随定位移动
         * FOLLOWING   普通定位态，保持定位图标在地图中心，地图跟随定位移动
         * NORMAL      普通态，更新定位数据时不移动视角
         */
        //罗盘态
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.COMPASS;
        //构造定位图层显示信息（同时包含默认icon）
        MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(configuration);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void getData() {
        // Only the base class's getData runs, so nothing is fetched and no markers are drawn.
        super.getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed along with the fragment's view. onResume and onPause below
        // keep its rendering in step with the fragment.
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
}
