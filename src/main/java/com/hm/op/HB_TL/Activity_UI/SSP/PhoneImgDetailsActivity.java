/*
 * Shows the details of one shared photo post, identified by the "uid" extra that the list screen
 * passes in. onCreate reads that extra and the screen size, sets up the gallery, then getData
 * posts a GetSSPMX request. On success the callback stores the parsed image list in phoneImgInfos
 * and the main record in info, and initData rebuilds one inflated view per image, hands them to
 * the gallery and fills the text fields. The like and dislike buttons post an SSPDZ vote for the
 * same uid, and the right header button reloads. Both requests share the single mLoadingView
 * field, which each call replaces and onFinished dismisses.
 */
package com.hm.op.HB_TL.Activity_UI.SSP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hm.op.HB_TL.Activity_UI.Air.ShowBigImgActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.PhoneImgInfo;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Utils.DateTimeUtil;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.Gallery.GalleryHolder;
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
 * 功能描述:晒图详情
 */
public class PhoneImgDetailsActivity extends BaseActivity {
    private Intent intent;
    private Context context;
    /**
     * Post id read from the launching intent and sent as UID in both the detail and the vote
     * requests; it is null if the extra was not supplied.
     */
    private String uid;
    /**
     * Screen width at index 0 and height at index 1, as read by initView.
     */
    private int[] screenSize;
    private LayoutInflater inflater;
    @ViewInject(R.id.txt_lz)
    private TextView txtFrom;//来自
    @ViewInject(R.id.txt_address)
    private TextView txtAddress;//坐标
    @ViewInject(R.id.txt_time)
    private TextView txtTime;//时间
    @ViewInject(R.id.txt_sm)
    private TextView txtSM;//说明文字

    @ViewInject(R.id.home_page_show_gallery)
    private GalleryHolder mGallery;//相册页面切换
    /**
     * Images of the post from the Result array, replaced as a whole on each successful load;
     * gallery positions index into it, so it must keep the same order as views.
     */
    private List<PhoneImgInfo> phoneImgInfos = new ArrayList<PhoneImgInfo>();
    private final int TIME = 5000;
    /**
     * One inflated item view per entry of phoneImgInfos, rebuilt by initData and given to the
     * gallery; its size bounds the index in setRadioSel.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Main record of the post, taken from the first element of PicMain; it stays null until the
     * first successful load, so initData leaves the text fields alone before then.
     */
    private PhoneImgInfo info;
    /**
     * Currently selected gallery position, updated by the selection listener and clamped by
     * setRadioSel.
     */
    private int imgIndex = 0;

    /**
     * init() must run before initView(), because initView() sizes the gallery from screenSize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phone_img_details;
    }


    @Override
    protected void init() {
        super.init();
        context = this;
        inflater = LayoutInflater.from(context);
        txtTitle.setText("详情");
        intent = getIntent();
        // Read here, before getData runs from onCreate, so the first request already carries the
        // id.
        uid = intent.getStringExtra("uid");
        screenSize = ToolsUtils.getScreenSize(this);
    }

    @Override
    protected void initView() {
        super.initView();
        /** 初始化滚动视图 **/
        mGallery.getLayoutParams().height = screenSize[1] * 2 / 3;
        mGallery.getLayoutParams().width = screenSize[0];
        // 设置自动循环轮播参数
        mGallery.setShowParams(true, true, TIME);
        // 选择事件
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position reported by the gallery; setRadioSel resets it to 0 when it is past the
                // end of views.
                imgIndex = position;
                setRadioSel(imgIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 点击事件
        mGallery.setOnItemClickerLis(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is used directly as an index into phoneImgInfos, which holds
                // because initData builds views in the same order as that list.
                PhoneImgInfo phoneImgInfo = phoneImgInfos.get(position);
                Intent intent = new Intent(context, ShowBigImgActivity.class);
                // The full image URL is the application image path followed by the cleaned PicUrl.
                intent.putExtra("imgUrl", MainApplication.getInstance().IMG_PATH + StringUtils.removeAnyTypeStr(phoneImgInfo.PicUrl));
                startActivity(intent);
            }
        });
        // 设置循环
        mGallery.setShowParams(false, false, 1000);
    }

    /**
     * 设置图片切换资源
     */
    private void setRadioSel(int i) {
        // An index past the end wraps to 0, so with three views an index of 3 selects the first;
        // with no views nothing is selected and imgIndex keeps the requested value.
        imgIndex = i;
        if (views != null && views.size() > 0) {
            int len = views.size();
            if (imgIndex >= len) {
                imgIndex = 0;
            }
            /** 选择某个显示的图片 **/
            mGallery.setSelectedItemIndex(imgIndex);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Cleared first so that a reload replaces the items instead of appending to them.
        views.clear();
        for (PhoneImgInfo phoneImgInfo : phoneImgInfos) {
            View view = inflater.inflate(R.layout.my_img, null);
            // The TextView inside each item is stretched to fill the item and shows the picture as
            // its background, not as text.
            final TextView imageView = (TextView) view.findViewById(R.id.my_img_view);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(lp);
            // URL is the application image path plus PicUrl passed through toURLString and then
            // removeAnyTypeStr.
            String url = MainApplication.getInstance().IMG_PATH + StringUtils.removeAnyTypeStr(StringUtils.toURLString(phoneImgInfo.PicUrl));
            // Loads asynchronously with full disk caching; because a SimpleTarget is not bound to
            // a view, the ready drawable is applied by hand in onResourceReady.
            Glide
                    .with(context)
                    .load(url)
                    .placeholder(R.drawable.ic_att_picture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.item_alpha_in)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setBackground(resource);
                        }
                    });
            // Added in the same order as phoneImgInfos so gallery positions map back to their
            // entries.
            views.add(view);
        }
        mGallery.setItems(views);
        // Selects the first image after every reload.
        setRadioSel(0);

        // Text fields are filled only once info has been parsed; txtSM ends up showing InfoContent
        // because that assignment comes last.
        if (info != null) {
            txtFrom.setText(StringUtils.removeAnyTypeStr(info.PhoneNO));
            // CreateTime is formatted through DateTimeUtil.GetTime for display.
            txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(info.CreateTime)));
            txtSM.setText(StringUtils.removeAnyTypeStr(info.CreateTime));
            // City and Position are joined with no separator between them.
            txtAddress.setText(StringUtils.removeAnyTypeStr(info.City) + "" + StringUtils.removeAnyTypeStr(info.Position));
            txtSM.setText(StringUtils.removeAnyTypeStr(info.InfoContent));
        }
    }

    /**
     * Left header button closes the screen, right header button reloads the details, and the two
     * rating buttons submit a vote.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right, R.id.brn_rl_xf, R.id.brn_rl_bxf})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
            case R.id.brn_rl_xf:
                //喜欢
                submitLikeVote(1);
                break;
            case R.id.brn_rl_bxf:
                //不喜欢
                submitLikeVote(-1);
                break;
        }
    }

    /**
     * 喜欢/不喜欢 投票
     *
     * @param SFQX 1是喜欢   -1是不喜欢
     */
    private void submitLikeVote(int SFQX) {
        // Without a connection only a network error message is shown and no request is made.
        if (ToolsUtils.isConnectInternet(context)) {
            // Any loading dialog still open is dismissed before the field is replaced, so a dialog
            // from an earlier request is not left on screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            if (SFQX == 1) {
                mLoadingView = new LoadingDialogView(context, "喜欢...");
            } else {
                mLoadingView = new LoadingDialogView(context, "不喜欢...");
            }
            mLoadingView.show();
            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put("Action", "SSPDZ");//接口名称
            mMap.put("UID", uid);
            // Device id identifies the voter.
            mMap.put("UserID", ToolsUtils.getDeviceId(this));
            mMap.put("SFQX", SFQX + "");
            // The whole request travels as one JSON string in the Content body parameter, holding
            // Action, UID, UserID and SFQX, with SFQX sent as the text "1" or "-1".
            params.addBodyParameter("Content", JSONObject.toJSONString(mMap));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The response text is cleaned before parsing. A Success status needs no
                    // further action, Fail shows the server's Result text both as a message and in
                    // the HUD, and any other status shows the generic data error.
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("喜欢/不喜欢返回", ":" + result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // 操作成功，无需处理
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // 操作失败
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("Result")));
                        mSVProgressHUD.showInfoWithStatus(StringUtils.removeAnyTypeStr(jsonObject.getString("Result")), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    } else {
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Request failures show the generic data error; the exception is only printed.
                    ex.printStackTrace();
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, and dismisses whichever dialog
                    // mLoadingView holds at that moment, which is the newest one if another
                    // request has started since.
                    mLoadingView.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // Same request flow as submitLikeVote, but with the GetSSPMX action and no vote value.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();
            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put("Action", "GetSSPMX");//接口名称
            mMap.put("UID", uid);
            mMap.put("UserID", ToolsUtils.getDeviceId(this));
            String cont = JSONObject.toJSONString(mMap);
            ToolsUtils.showLog("获取详情参数", "：" + cont);
            params.addBodyParameter("Content", cont);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取图片详情返回", ":" + result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // 获取数据成功
                        phoneImgInfos = JSONArray.parseArray(jsonObject.getString("Result"), PhoneImgInfo.class);
                        // Expects PicMain to be present with at least one element, whose first
                        // object becomes info.
                        info = JSONObject.parseObject(jsonObject.getJSONArray("PicMain").getJSONObject(0).toJSONString(),PhoneImgInfo.class);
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
                    mLoadingView.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
