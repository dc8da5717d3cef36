/*
 * Lists shared photo posts in a three-column staggered grid and opens PhoneImgDetailsActivity for
 * a tapped post. onCreate sets up the RecyclerView and adapter, shows the current list, which is
 * empty at first, through initData, then getData posts a GetSSP request for the first page of up
 * to 50 posts along with the stored longitude and latitude. A successful response replaces
 * phoneImgInfos and calls initData again, which hands the whole list to the adapter through
 * replaceAll. Taps come back through itemClick, because this activity implements the adapter's
 * PhoneImgItemClik interface.
 */
package com.hm.op.HB_TL.Activity_UI.SSP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.PhoneImageAdapter;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.PhoneImgInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述:手机晒照片列表
 */
public class PhoneImgListActivity extends BaseActivity implements PhoneImageAdapter.PhoneImgItemClik {
    private Context context;
    @ViewInject(R.id.recylerview)
    private RecyclerView recyclerView;
    private PhoneImageAdapter adapter;
    private List<PhoneImgInfo> phoneImgInfos = new ArrayList<PhoneImgInfo>();
    /**
     * Sort mode sent with each request; nothing in this class assigns it, so it stays 1.
     */
    private int Order = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        // Runs before the first response arrives, so the adapter starts from the empty list.
        initData();
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_images;
    }


    @Override
    protected void init() {
        super.init();
        context = this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("晒图");
        recyclerView.setHasFixedSize(true);
        // Three columns scrolling vertically; items in a staggered grid may differ in height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PhoneImageAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void itemClick(PhoneImgInfo phoneImgInfo) {
        Intent intent = new Intent(context, PhoneImgDetailsActivity.class);
        // Only the UID is passed; the detail screen fetches everything else itself.
        intent.putExtra("uid", phoneImgInfo.UID);//用来查询图片详情
        startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Hands over the whole current list, replacing the adapter's items instead of appending to
        // them.
        adapter.replaceAll(phoneImgInfos);
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // Reloads page 1 from the start.
                getData();
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put("Action", "GetSSP");//接口名称
            mMap.put("PageSize", "50");//每页多少条数据
            mMap.put("PageNo", "1");//第几页
            // Location comes from stored preferences; empty strings are sent when none has been
            // saved.
            mMap.put("JD", mSharedPreferences.getString("LONGITUDE", ""));//经度
            mMap.put("WD", mSharedPreferences.getString("LATITUDE", ""));//纬度
            mMap.put("KSSJ", "");//开始时间
            mMap.put("Order", Order + "");//排序方式
            // All fields travel as one JSON string in the Content body parameter.
            params.addBodyParameter("Content", JSONObject.toJSONString(mMap));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取图片列表返回", ":" + result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // 获取数据成功
                        phoneImgInfos = JSONArray.parseArray(jsonObject.getString("Result"), PhoneImgInfo.class);
                        if (phoneImgInfos == null) {
                            phoneImgInfos = new ArrayList<PhoneImgInfo>();
                        }
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // 获取失败
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                        mSVProgressHUD.showInfoWithStatus(StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, and dismisses the dialog that
                    // mLoadingView currently holds.
                    mLoadingView.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
