/*
 * Shows this device's shared photos in a three-column staggered grid and opens a detail screen
 * when one is tapped. onCreate runs init, initView and initData in that order, then getData.
 * getData posts an "MYSSP" request keyed by the device id. On a "Success" status the parsed
 * "Result" array replaces phoneImgInfos, and initData is called again to push that list into the
 * adapter. The right title button repeats the same fetch, and the loading dialog is replaced on
 * each fetch.
 */
package com.hm.op.HB_TL.Activity_UI.SettingUI;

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
import com.hm.op.HB_TL.Activity_UI.SSP.PhoneImgDetailsActivity;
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
 * 描    述：我的晒图
 */

public class MySSP_Activity extends BaseActivity implements PhoneImageAdapter.PhoneImgItemClik {

    /**
     * Set in init and used afterwards for the detail intent, the connectivity check and toasts.
     */
    private Context context;

    @ViewInject(R.id.recylerview)
    private RecyclerView recyclerView;
    /**
     * Created in initView; initData calls replaceAll on it, so initView must run before initData.
     */
    private PhoneImageAdapter adapter;


    //返回的照片信息
    private List<PhoneImgInfo> phoneImgInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initView builds the adapter that initData fills, and getData only
        // later refreshes it.
        init();
        initView();
        initData();

        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = MySSP_Activity.this;

    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("我的晒图");

        recyclerView.setHasFixedSize(true);
        // Three columns stacked vertically, so item heights may differ per column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // The activity is passed both as context and as the PhoneImgItemClik listener, which is
        // how taps reach itemClick.
        adapter = new PhoneImageAdapter(MySSP_Activity.this, MySSP_Activity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void itemClick(PhoneImgInfo phoneImgInfo) {
        Intent intent = new Intent(context, PhoneImgDetailsActivity.class);
        // Only the photo's UID travels to the detail screen, under the key "uid".
        intent.putExtra("uid",phoneImgInfo.UID);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // On the first call this is the initial empty list, so the grid stays empty until a
        // successful reply arrives.
        adapter.replaceAll(phoneImgInfos);

    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // The right button re-runs the whole request rather than reusing the current list.
                getData();
                break;

        }
    }

    @Override
    protected void getData() {
        super.getData();
        // Without a connection no request is made; the user only gets the network error toast.
        if (ToolsUtils.isConnectInternet(context)) {
            // A dialog still showing from an earlier fetch is closed before the field is
            // overwritten, so it is not left on screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }

            mLoadingView = new LoadingDialogView(MySSP_Activity.this, "加载中...");
            mLoadingView.show();

            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();

            map.put("Action", "MYSSP");
            map.put("UserID", ToolsUtils.getDeviceId(MySSP_Activity.this));

            // The whole map goes as one JSON string in the body field "Content", for example an
            // object with Action "MYSSP" and UserID set to the device id.
            requestParams.addBodyParameter("Content", JSONObject.toJSONString(map));

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取图片列表返回", ":" + result);

                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String status = StringUtils.removeAnyTypeStr(jsonObject.getString("Status"));

                    if ("Success".equals(status)) {
                        // If parseArray yields null, it is replaced with an empty list so
                        // replaceAll never receives null.
                        phoneImgInfos = JSONArray.parseArray(jsonObject.getString("Result"), PhoneImgInfo.class);
                        if(phoneImgInfos == null){
                            phoneImgInfos = new ArrayList<>();
                        }

                        // initData is reused here to hand the freshly parsed list to the adapter.
                        initData();

                    } else if ("Fail".equals(status)) {
                        // On "Fail" the server's BZ text is shown twice, once as a toast and once
                        // in the progress HUD.
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                        mSVProgressHUD.showInfoWithStatus(StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    } else {
                        // Any other status value gets the generic data-error message.
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error or cancellation, so the loading dialog
                    // closes after every request outcome.
                    mLoadingView.dismiss();
                }
            });


        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_images;
    }
}
