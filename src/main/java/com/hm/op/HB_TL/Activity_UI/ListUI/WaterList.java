/*
 * Shows a pull-to-refresh list of water-quality stations loaded from the server. onViewCreated
 * runs init, initView, initData and getData in that order. initData binds a new WaterListAdapter
 * to the current waterStationList. getData (first load, with a loading dialog) and onRefresh
 * (pull-down) post the same "GetWaterStation" request. On a "Success" status they replace the list
 * and call initData again to rebind it. A "Fail" status shows the server's BZ text, and any other
 * status or a request error shows the generic data-error hint.
 */
package com.hm.op.HB_TL.Activity_UI.ListUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.WaterListAdapter;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.Water.WaterStation;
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
 * @ClassName: WaterList
 * @PackageName: com.hm.op.HB_TL.Activity_UI.ListUI
 * @Description: 水质站点列表
 */
public class WaterList extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Set in init from getActivity. The adapter, the connectivity checks and the toasts all use
     * it, so it must be assigned before initData or getData runs.
     */
    private Activity context;

    /**
     * initView dereferences this view directly, so it must already be bound when initView is
     * called.
     */
    @ViewInject(R.id.list_view)
    private XListView xListView;
    private WaterListAdapter waterListAdapter;
    /**
     * Each successful response assigns a new list object here rather than filling this one. That
     * is why the adapter has to be rebuilt afterwards.
     */
    private List<WaterStation> waterStationList = new ArrayList<WaterStation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init provides context, initView configures the list, initData needs both
        // to create the adapter, and only then does getData start the request that fills it.
        init();
        initView();
        initData();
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
        // Pull-up loading is off, which matches the empty onLoadMore below.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Keeps the adapter from ever receiving a null list, whatever path led here.
        if (waterStationList == null) {
            waterStationList = new ArrayList<WaterStation>();
        }
        // A new adapter is built on every call instead of notifying the old one, because the old
        // adapter still holds the previous list reference.
        waterListAdapter = new WaterListAdapter(context, waterStationList);
        xListView.setAdapter(waterListAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull-down path: no loading dialog, because the list's own refresh header shows progress.
        // When offline, the header is stopped at once so it does not stay open.
        if (ToolsUtils.isConnectInternet(context)) {
            RequestParams aParams = MyRequestParams.getRequestParamsIntence();
            Map<String, Object> map = new HashMap<>();
            map.put("Action", "GetWaterStation");// 获取站点数据
            // The whole request body is one form field, "Content", holding the JSON text
            // {"Action":"GetWaterStation"}.
            aParams.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(aParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市水质站点信息返回：", result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Three outcomes: "Success" rebuilds the list, "Fail" shows the server's BZ
                    // message, and any other status shows err_data. The status is cleaned the same
                    // way as the raw result before comparing.
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // A null parse result is replaced by an empty list, so a success with no
                        // Result simply shows an empty list.
                        waterStationList = JSONArray.parseArray(jsonObject.getString("Result"), WaterStation.class);
                        if (waterStationList == null) {
                            waterStationList = new ArrayList<WaterStation>();
                        }
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Stops the refresh header once the request ends, covering the success, error
                    // and cancel outcomes alike.
                    xListView.stopRefresh();
                }
            });
        } else {
            xListView.stopRefresh();
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void getData() {
        super.getData();

        // Same request and result handling as onRefresh, but it shows a modal loading dialog
        // instead of the pull header.
        if (ToolsUtils.isConnectInternet(context)) {
            // Closes any dialog still open from an earlier call before the field is pointed at a
            // new one, so the old dialog is not left on screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams aParams = MyRequestParams.getRequestParamsIntence();
            Map<String, Object> map = new HashMap<>();
            map.put("Action", "GetWaterStation");// 获取站点数据
            aParams.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(aParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市水质站点信息返回：", result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        waterStationList = JSONArray.parseArray(jsonObject.getString("Result"), WaterStation.class);
                        if (waterStationList == null) {
                            waterStationList = new ArrayList<WaterStation>();
                        }
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Closes the dialog shown at the start of this request, whichever way the
                    // request ended.
                    mLoadingView.dismiss();
                }
            });
        } else {
            // Offline: no dialog has been shown here, so only the network-error hint is displayed.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }
}
