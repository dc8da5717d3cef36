/*
 * Lists city air-quality entries fetched from the server and opens a city's detail screen when a
 * row is tapped. onViewCreated runs init, initView and getData in that order. getData shows a
 * loading dialog and posts a "Content" body holding the JSON {"Action":"GetCityList"}. On a
 * "Success" status, the "Result" array becomes airInfoList and initData builds a new adapter over
 * it. Pull-to-refresh sends the same request without a dialog and ends the refresh indicator when
 * the call finishes; load-more stays disabled.
 */
package com.hm.op.HB_TL.Activity_UI.ListUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.Air.CityAirActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.CityListAQI_Adapter;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.PullRefresh.XListView;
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
 * 空气质量
 */

public class AirList extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Injected by xUtils from the inflated list_view layout.
     */
    @ViewInject(R.id.list_view)
    private XListView xListView;

    /**
     * Replaced by a new instance on every successful load rather than notified of changes.
     */
    private CityListAQI_Adapter aqiAdapter;

    //空气数据
    private List<AirInfo> airInfoList = new ArrayList<>();

    /**
     * The host activity, captured in init; used for toasts, dialogs and intents.
     */
    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list has no adapter until the first successful response reaches initData.
        init();
        initView();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        xListView.setDividerHeight(0);
        // Only pull-down refresh is offered, which is why onLoadMore is left empty.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the parent's own adapter using the position the
                // click reports.
                AirInfo airInfo = (AirInfo) parent.getAdapter().getItem(position);
                if (airInfo != null) {
                    Intent intent = new Intent(context, CityAirActivity.class);
                    // The detail screen receives the city by name, passed through removeAnyTypeStr
                    // before it is sent.
                    intent.putExtra("cityName", StringUtils.removeAnyTypeStr(airInfo.Name));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Guards against parseArray yielding null when "Result" is absent, so the adapter never
        // receives a null list.
        if (airInfoList == null) {
            airInfoList = new ArrayList<>();
        }
        // A fresh adapter is required here because airInfoList now refers to the newly parsed
        // list, not the one the old adapter holds.
        aqiAdapter = new CityListAQI_Adapter(context, airInfoList);
        xListView.setAdapter(aqiAdapter);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Without a connection, the refresh indicator is stopped at once, since no callback will
        // arrive to stop it.
        if (ToolsUtils.isConnectInternet(context)) {
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("Action", "GetCityList");
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(parameters));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The response text and its "Status" value both pass through removeAnyTypeStr
                    // before comparison. A "Fail" status shows the server's "BZ" text, and any
                    // other status shows the generic data error.
                    String jsonData = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市空气列表返回", jsonData);
                    JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//SUCCESS
                        airInfoList = JSONArray.parseArray(jsonObject.getString("Result"), AirInfo.class);
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//FAIL
                        // Refresh reports failures with a short message, while the first load in
                        // getData uses the progress HUD.
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel, so the indicator stops in
                    // every outcome.
                    xListView.stopRefresh();
                }
            });
        } else {
            xListView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();

        if (ToolsUtils.isConnectInternet(context)) {
            // Dismisses a dialog left over from an earlier call before replacing the reference, so
            // it is not left on screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();

            // This builds the same request as onRefresh; the difference lies only in how progress
            // and errors are shown.
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("Action", "GetCityList");
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(parameters));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String jsonData = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市空气列表返回", jsonData);
                    JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//SUCCESS
                        airInfoList = JSONArray.parseArray(jsonObject.getString("Result"), AirInfo.class);
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//FAIL
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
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
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the dialog opened above on every outcome of the request.
                    mLoadingView.dismiss();
                }
            });
        } else {
            // No dialog was shown on this path, so only the network error is reported.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }
}
