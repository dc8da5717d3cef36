/*
 * Shows a map centred on the last saved location and starts a trace service for a fixed service id
 * and entity name. init builds the map, the location marker and the zoom, then creates the trace
 * client and its listeners. It then starts the trace and runs one history query. trackListener
 * stores the returned end point's time plus one in startTime, so a later query begins after the
 * last point already received. onDestroy stops the trace and destroys the map view, while onStart
 * and onStop open and close an app-indexing session through client2, which onCreate builds after
 * init.
 */
package com.hm.op.HB_TL.Activity_UI.SettingUI;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：运动健康获取轨迹
 */

public class SportMapActivity extends BaseActivity {

    /**
     * Injected map view; init reads its map and onDestroy must release it.
     */
    @ViewInject(R.id.bmapView)
    private TextureMapView mMapView;

    private BaiduMap mBaiduMap;
    /**
     * Built once in init from values saved in shared preferences.
     */
    private MyLocationData locData;
    private BitmapDescriptor mCurrentMarker;

    /**
     * Set to this activity in init.
     */
    private Context context;

    // 百度鹰眼轨迹服务客户端
    private LBSTraceClient client;
    // 开启轨迹服务回调接口
    OnStartTraceListener startTraceListener;
    // 停止轨迹服务回调接口
    OnStopTraceListener stopTraceListener;


    // 服务ID
    private final long serviceId = 133180;
    // 设备名称
    private final String entityName = "myPhone";
    // 轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
    private final int traceType = 2;
    // 轨迹服务
    private Trace trace;


    // 轨迹点采集时间间隔，单位秒
    private final int gatherInterval = 10;
    // 位置打包上传时间间隔，单位秒
    private final int packInterval = 60;
    // 设置协议类型: HTTP、HTTPS
    private final int protocolType = 1;
    //控制是否返回简单信息
    //0：否，返回全部内容。1：是，返回简略内容
    private final int simpleReturn = 0;

    // 查询历史轨迹
    private final int isProcessed = 0;
    // 处理方式，按需传值: 是否使用轨迹纠偏( true : 是，false : 否 )
    private final String processOption = null;
    //段时间的起始位置（unix时间戳）：即从该段时间开始查询
    private int startTime = (int) (System.currentTimeMillis() / 1000);
    //每页大小，最大5000条，必须大于0。
    private final int pageSize =5000;
    //分页索引，必须大于等于1。
    private int pageIndex = 1;

    String columnKey = "team=2,city=beijing";
    int returnType = 0;

    int activeTime = 0;

    // 查询历史轨迹回调，下次查询从最后一个点之后开始
    OnTrackListener trackListener = new OnTrackListener() {
        @Override
        public void onQueryHistoryTrackCallback(String s) {
            super.onQueryHistoryTrackCallback(s);
            // The reply is expected to contain an "end_point" object holding "loc_time".
            JSONObject jsonObject = JSONObject.parseObject(s);
            JSONObject endPoint = jsonObject.getJSONObject("end_point");
            // The next query starts one second after the last returned point; for example, a
            // loc_time of 1500 makes startTime 1501, so that point is not fetched again.
            startTime = endPoint.getInteger("loc_time")+1;

            ToolsUtils.showLog("返回曲线信息", ">>>:" + endPoint.toJSONString());
        }

        @Override
        public void onQueryDistanceCallback(String s) {
            super.onQueryDistanceCallback(s);

        }

        @Override
        public Map onTrackAttrCallback() {
            // No custom attributes are added; the listener's default result is returned.
            return super.onTrackAttrCallback();
        }

        @Override
        public void onRequestFailedCallback(String s) {

        }
    };
    /**
     * Used only for app indexing; it is built in onCreate, connected in onStart and disconnected
     * in onStop.
     */
    private GoogleApiClient client2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first, because it creates client and trace, which onDestroy later passes
        // to stopTrace.
        init();
        initView();
        getData();


        // GoogleApiClient
        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void init() {
        super.init();

        context = SportMapActivity.this;

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.removeViewAt(1);

        // Accuracy comes from "Radius" and the coordinates from the "LATITUDE" and "LONGITUDE"
        // strings; when nothing is saved, all three default to 0, so the marker sits at latitude
        // 0, longitude 0.
        locData = new MyLocationData.Builder()
                .accuracy(mSharedPreferences.getFloat("Radius", 0.0f))// 设置定位数据的精度信息，单位：米
                .direction(100).latitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LATITUDE", "0"))))
                .longitude(StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LONGITUDE", "0"))))
                .build();

        mBaiduMap.setMyLocationData(locData);// 设置定位数据


        //初始化图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        // Compass mode with direction shown, drawn with the dingwei drawable instead of the
        // default marker.
        MyLocationConfiguration configuration =
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(configuration);

        //设置缩放
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));


       // 实例化轨迹服务
        client = new LBSTraceClient(getApplicationContext());

        // 设置轨迹采集和打包周期
        client.setInterval(gatherInterval, packInterval);
        //设置定位模式
        client.setLocationMode(LocationMode.High_Accuracy);//高精度
        // 设置协议类型: HTTP、HTTPS
        client.setProtocolType(protocolType);


        // 实例化开启轨迹服务回调接口
        startTraceListener = new OnStartTraceListener() {

            // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
            @Override
            public void onTraceCallback(int arg0, String arg1) {
            }

            // 轨迹服务推送接口（用于接收服务端推送消息，arg0 : 消息类型，arg1 : 消息内容）
            @Override
            public void onTracePushCallback(byte arg0, String arg1) {
            }
        };

        // 实例化停止轨迹服务回调接口
        stopTraceListener = new OnStopTraceListener() {
            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {

            }

            // 轨迹服务停止失败（arg0 : 错误编码，arg1 : 消息内容）
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {

            }
        };


        // 创建Trace
        trace = new Trace(getApplicationContext(), serviceId, entityName, traceType);

        //开启轨迹服务：
        client.startTrace(trace, startTraceListener);

        // This runs right after startTrace, with startTime still equal to the second when this
        // activity was created.
        queryHistoryTrack();

    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("运动健康");
        // This screen has no use for the right title button, so it is hidden but keeps its space.
        ivRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Event({R.id.img_btn_left})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            default:


        }
    }

    //查询历史轨迹
    private void queryHistoryTrack() {
        // The window runs from startTime up to now in Unix seconds, and only page 1 is requested,
        // with up to 5000 points.
        int endTime = (int) (System.currentTimeMillis() / 1000); //结束时间
        client.queryHistoryTrack(serviceId, entityName, simpleReturn, isProcessed, processOption, startTime, endTime, pageSize, pageIndex, trackListener);
    }

    @Override
    protected void getData() {
        super.getData();

    }


    /**
     * ATTENTION: This was auto-generated to implement the App Indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("SportMap Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        // Describes a completed view of this page for the indexing session opened in onStart and
        // closed in onStop.
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sport_map;
    }

    @Override
    public void onStart() {
        super.onStart();

        // ATTENTION: This was auto-generated to implement the App Indexing API.
        client2.connect();
        // client2 was built in onCreate, which always runs before onStart.
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the trace that init started, using the listener created there, before the map view
        // is released.
        client.stopTrace(trace, stopTraceListener);
        mMapView.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();

        // ATTENTION: This was auto-generated to implement the App Indexing API.
        AppIndex.AppIndexApi.end(client2, getIndexApiAction());
        client2.disconnect();
    }
}
