/*
 * Lists pollution-source sites from the server in pages of 20, sending the longitude and latitude
 * stored in shared preferences with every request. getData (the first load, with a dialog) and
 * onRefresh both request page 1, replace the whole list and rebuild the adapter through initData.
 * onLoadMore requests page pageNum + 1, appends the non-null items and notifies the existing
 * adapter. pageNum records the last page that loaded successfully, and load-more is enabled only
 * while responses come back full. Tapping a row opens EnterpriseDetailsActivity with that site's
 * WRYBH as the "obj" extra.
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
import com.hm.op.HB_TL.Activity_UI.Enterprise.EnterpriseDetailsActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.EnterpriseListAdapter;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.Wry.WryStationInfo;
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
 * 污染源企业列表
 */

public class EnterpriseList extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Injected by xUtils from the inflated list_view layout.
     */
    @ViewInject(R.id.list_view)
    private XListView xListView;

    /**
     * The host activity, captured in init; used for toasts, dialogs, the adapter and intents.
     */
    private Activity context;
    //经纬度
    private double JD, WD;

    //判断加载第几页
    private int pageNum = 0;
    //每页加载的数量
    private final int pageSize = 20;
    //污染源集合
    private List<WryStationInfo> wryStationInfos = new ArrayList<>();

    private EnterpriseListAdapter enterpriseListAdapter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EnterpriseList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        // The list gets an empty adapter before the request, unlike AirList, so the view is usable
        // while the first page loads.
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();

        context = getActivity();
        // The coordinates are stored as strings and default to "0". A missing value therefore
        // becomes a coordinate of 0 instead of failing.
        JD = StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LONGITUDE", "0")));//获取经度
        WD = StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LATITUDE", "0")));//获取纬度
    }

    @Override
    protected void initView() {
        super.initView();
        xListView.setDividerHeight(0);//设置分割线的高度
        // Load-more starts disabled. Only a response that returns a full page turns it on.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WryStationInfo wryStationInfo = (WryStationInfo) parent.getAdapter().getItem(position);

                if (wryStationInfo != null) {
                    Intent intent = new Intent(context, EnterpriseDetailsActivity.class);
                    // The detail activity appends this identifier to its address, so it passes
                    // through removeAnyTypeStr first.
                    intent.putExtra("obj", StringUtils.removeAnyTypeStr(wryStationInfo.WRYBH));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Keeps the adapter from receiving null if the list field was never filled.
        if (wryStationInfos == null) {
            wryStationInfos = new ArrayList<>();
        }
        // A new adapter is built because getData and onRefresh replace wryStationInfos with a new
        // list object.
        enterpriseListAdapter = new EnterpriseListAdapter(context, wryStationInfos);
        xListView.setAdapter(enterpriseListAdapter);
    }

    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("Action", "GetWRYX");
            parameters.put("PageSize", "" + pageSize);
            // Asks for the page after the last one loaded. For example, with pageNum 2 the request
            // is for PageNo 3.
            parameters.put("PageNo", "" + (pageNum + 1));
            parameters.put("JD", "" + JD);
            parameters.put("WD", "" + WD);
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(parameters));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String jsonData = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取污染源站点信息返回", jsonData + ":111111111");
                    JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//SUCCESS
                        // pageNum advances only on success, so a failed load-more asks for the
                        // same page again next time.
                        pageNum = pageNum + 1;
                        List<WryStationInfo> list = JSONArray.parseArray(jsonObject.getString("Result"), WryStationInfo.class);
                        // A missing "Result" counts as an empty page, which also disables further
                        // loading below.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // With pageSize 20, a full page of 20 enables load-more and a shorter
                        // page, the last one, disables it.
                        if (list.size() >= pageSize) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }

                        // Null entries in the page are dropped, so the list never holds nulls.
                        for (WryStationInfo item : list) {
                            if (item != null) {
                                wryStationInfos.add(item);
                            }
                        }
                        // Notifying is enough here because the items were added to the list this
                        // adapter already holds.
                        enterpriseListAdapter.notifyDataSetChanged();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//FAIL
                        // The response and its "Status" value pass through removeAnyTypeStr before
                        // comparison. A "Fail" status shows the server's "BZ" text.
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Ends the load-more footer after any outcome of the call.
                    xListView.stopLoadMore();
                }
            });
        } else {
            // Without a connection no callback will stop the footer, so it is stopped here.
            xListView.stopLoadMore();
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    @Override
    public void onRefresh() {
        if (ToolsUtils.isConnectInternet(context)) {
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("Action", "GetWRYX");
            parameters.put("PageSize", "" + pageSize);
            // Refresh always starts over from the first page.
            parameters.put("PageNo", "" + 1);
            parameters.put("JD", "" + JD);
            parameters.put("WD", "" + WD);
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(parameters));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String jsonData = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取污染源站点信息返回", jsonData + "");
                    JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//SUCCESS
                        // Resets paging so the next load-more asks for page 2.
                        pageNum = 1;
                        // The old list is discarded. This is why initData below must rebuild the
                        // adapter around the new object.
                        wryStationInfos = JSONArray.parseArray(jsonObject.getString("Result"), WryStationInfo.class);
                        if (wryStationInfos == null) {
                            wryStationInfos = new ArrayList<>();
                        }
                        // The same full-page rule as in onLoadMore. For example, 20 items enables
                        // load-more, while 7 disables it.
                        if (wryStationInfos.size() >= pageSize) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//FAIL
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Ends the pull-down indicator after success, error or cancel.
                    xListView.stopRefresh();
                }
            });
        } else {
            // Without a connection no callback will run, so the indicator is stopped directly.
            xListView.stopRefresh();
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // Dismisses a dialog left over from an earlier call before replacing the reference.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("Action", "GetWRYX");
            parameters.put("PageSize", "" + pageSize);
            // The first load asks for page 1, even when a recreated view finds pageNum already
            // advanced by load-more. Success then sets pageNum to 1.
            parameters.put("PageNo", "" + 1);
            parameters.put("JD", "" + JD);
            parameters.put("WD", "" + WD);
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(parameters));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String jsonData = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取污染源站点信息返回", jsonData + ":111111111");
                    JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//SUCCESS
                        // Paging restarts here, so a later load-more asks for page 2.
                        pageNum = 1;
                        wryStationInfos = JSONArray.parseArray(jsonObject.getString("Result"), WryStationInfo.class);
                        if (wryStationInfos == null) {
                            wryStationInfos = new ArrayList<>();
                        }
                        if (wryStationInfos.size() >= pageSize) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                        // Rebuilds the adapter because wryStationInfos now refers to a different
                        // list than the one set in onViewCreated.
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//FAIL
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Once the screen is left getString throws, uncaught when onSuccess threw first.
                    if (!isAdded()) {
                        return;
                    }
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the loading dialog on every outcome of the first load.
                    mLoadingView.dismiss();
                }
            });
        } else {
            // No dialog was opened on this path, so only the network error is shown.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }
}
