/*
 * Shows a city's real-scene photos in a three-column staggered grid and opens a tapped photo full
 * screen. onCreate reads the city name from the launching intent, builds the grid and its adapter,
 * then posts a GetAQIIMG request. Only a Success reply fills the adapter, through initData. A Fail
 * reply shows the server's BZ text, and any other status or a transport error shows the generic
 * data error. The right title button repeats the request and the left one closes the screen.
 */
package com.hm.op.HB_TL.Activity_UI.Air;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.ImageAdapter;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Bean.Air.ImgInfo;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实景照片
 */
public class LocationShootingActivity extends BaseActivity implements ImageAdapter.ImgItemClik {

    private Intent intent;
    private Context context;
    private String cityName;

    private ImageAdapter adapter;
    /**
     * Starts as an empty list so the adapter has something before any reply. A Success reply
     * replaces the whole list rather than appending to it.
     */
    private List<ImgInfo> imgInfos =new ArrayList<>();


    @ViewInject(R.id.recylerview)
    private RecyclerView recyclerView;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_images;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before getData because the request body carries cityName. initView must
        // also run before any reply arrives, because initData uses the adapter it creates.
        init();
        initView();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context=this;
        intent=getIntent();
        cityName = intent.getStringExtra("cityName");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("实景照片");
        recyclerView.setHasFixedSize(true);
        // Three columns scrolling vertically; items of different heights pack into a staggered
        // layout instead of fixed rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        // The activity serves as both the context and the ImgItemClik listener, so taps on an
        // image arrive in itemClick.
        adapter=new ImageAdapter(this,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Replaces the adapter contents with the latest parsed list. It runs only after a Success
        // reply whose Result parsed to a non-null list.
        adapter.replaceAll(imgInfos);
    }



    @Override
    public void itemClick(ImgInfo imgInfo) {
        Intent intent=new Intent(context,ShowBigImgActivity.class);
        // The URL is passed through StringUtils.removeAnyTypeStr before being handed on.
        // ShowBigImgActivity reads it back under the same imgUrl key.
        intent.putExtra("imgUrl",StringUtils.removeAnyTypeStr(imgInfo.ImgUrl));
        startActivity(intent);
    }

    @Event({R.id.img_btn_left,R.id.img_btn_right})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // Refresh repeats the request. getData closes any loading dialog still showing
                // before it opens a new one.
                getData();
                break;
            default:
                break;
        }
    }


    @Override
    protected void getData() {
        super.getData();
        // Without a connection no request is sent, and only the network error hint appears.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetAQIIMG");//固定参数
            // cityName comes from the launching intent's extra, so it is null when the launcher
            // passed no cityName.
            map.put("City", cityName);
            // Uses the same parameter name as the splash request.
            params.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(StringUtils.removeAnyTypeStr(result));
                    // Status is compared after the same cleaning as the body. Any value other than
                    // Success or Fail falls through to the generic data error.
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        imgInfos= JSONObject.parseArray(jsonObject.getString("Result"), ImgInfo.class);
                        if (imgInfos!=null){
                            initData();//初始化数据
                        }
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//失败
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.None);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the loading dialog closes whatever
                    // the outcome.
                    mLoadingView.dismiss();
                }
            });
        } else {//无网络
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.None);

        }
    }

}
