/*
 * Lets a user compose a picture report with a text description, up to five pictures from the photo
 * picker and at most one category label, then posts it over HTTP with xUtils. On start the label
 * list is fetched and bound to a grid. Picked pictures are kept in listFileInfos ahead of a
 * trailing type -1 placeholder entry. Submitting first uploads the pictures one request at a time:
 * each uploadFile success callback starts the next index, and after the last one the report itself
 * is posted. Every upload and the report carry the same fjId. A failed upload or a failed report
 * post opens a dialog to retry or skip.
 */
package com.hm.op.HB_TL.Activity_UI.SSP;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.LableAdapter;
import com.hm.op.HB_TL.Adapter.PhoneGridViewAdapter;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Bean.Business12369;
import com.hm.op.HB_TL.Bean.FileInfo;
import com.hm.op.HB_TL.Bean.LableInfo;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.MyGridView;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要晒图页面
 */
public class AddSspActivity extends BaseActivity implements PhoneGridViewAdapter.PhoneItemClick, LableAdapter.LableItemClick {

    private Context context;

    @ViewInject(R.id.ed_content)
    private EditText editText;

    @ViewInject(R.id.img_file)
    private MyGridView gridView;
    /**
     * Picked pictures in order, followed by one placeholder FileInfo with type -1, so size() - 1
     * is the picture count used by phoneAdd, the submit check and uploadFile.
     */
    private List<FileInfo> listFileInfos;
    private PhoneGridViewAdapter phoneGridViewAdapter;
    /**
     * Holds this activity; passed to the picture adapter so its add and delete taps come back to
     * phoneAdd and phoneDel.
     */
    private PhoneGridViewAdapter.PhoneItemClick phoneItemClick;

    @ViewInject(R.id.grid_lable)
    private MyGridView gridLable;

    /**
     * Upper limit on pictures, enforced in phoneAdd and also handed to the grid adapter.
     */
    private final int maxNum = 5;
    /**
     * One id per screen, taken from the clock in init. Each picture upload sends it as fjid and
     * the report sends it too, so retries and skips keep the same id.
     */
    private long fjId;

    /**
     * Labels from the server, where status 1 marks the selected one. getData replaces this with a
     * new list on each successful load.
     */
    private List<LableInfo> lableInfos = new ArrayList<>();
    private LableAdapter lableAdapter;
    /**
     * Holds this activity so label taps from the adapter reach itemClick.
     */
    private LableAdapter.LableItemClick lableItemClick;
    private List<String> stringsImg = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first: it sets context and the self-listeners that initData hands to the
        // adapter.
        init();
        initView();
        initData();
        // Loads the label list as soon as the screen opens.
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        phoneItemClick = this;
        lableItemClick = this;
        // A loader exists from the start, so later code that calls mLoadingView.dismiss() without
        // a null check always has a dialog to act on.
        mLoadingView = new LoadingDialogView(context, "加载中...");
        fjId = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("我要晒图");
    }

    @Override
    protected void initData() {
        super.initData();
        listFileInfos = new ArrayList<>();
        // Placeholder entry that is never uploaded; uploadFile stops at size() - 1, before it.
        FileInfo fileInfo = new FileInfo();
        fileInfo.type = -1;
        listFileInfos.add(fileInfo);
        phoneGridViewAdapter = new PhoneGridViewAdapter(context, listFileInfos, phoneItemClick, maxNum);
        gridView.setAdapter(phoneGridViewAdapter);
    }

    @Override
    public void itemClick(LableInfo bean) {
        // Single-choice toggle. Tapping the selected label clears it (1 becomes 0), and tapping
        // another selects it while all others go to 0, so at most one label has status 1. Entries
        // are matched by ID, not by object.
        for (LableInfo lableInfo : lableInfos) {
            if (lableInfo.ID == bean.ID) {
                lableInfo.status = lableInfo.status == 1 ? 0 : 1;
            } else {
                lableInfo.status = 0;
            }
        }
        // lableAdapter is set whenever labels exist, because labels only arrive through getData,
        // which builds the adapter with them.
        lableAdapter.notifyDataSetChanged();
    }

    @Override
    public void phoneAdd() {
        // Closes the keyboard before the picker opens over the description field.
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The placeholder is excluded from the count. Example: 2 pictures gives size 3 and count
        // 2, so the picker allows 5 - 2 = 3 more.
        int count = listFileInfos.size() - 1;
        if (count < maxNum) {
            PhotoPicker.builder()
                    .setPhotoCount(maxNum - count)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE);
        } else {
            ToolsUtils.showMsg(context, "对不起，您最多只可上传" + maxNum + "张图片！");
        }
    }

    @Override
    public void phoneDel(int i) {
        // Removes the entry at the index the adapter reports; the list order matches the grid
        // order.
        listFileInfos.remove(i);
        phoneGridViewAdapter.notifyDataSetChanged();
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right, R.id.btn_pl})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // The right title button reloads the label list.
                getData();
                break;
            case R.id.btn_pl:
                // The description is trimmed and cleaned; if nothing is left, nothing is sent.
                String content = StringUtils.removeAnyTypeStr(editText.getText().toString().trim());
                if ("".equals(content)) {
                    ToolsUtils.showMsg("请输入举报描述！");
                    return;
                }
                // More than the placeholder means at least one picture. Uploading starts at index
                // 0, and the report is posted only after the uploads finish.
                if (listFileInfos.size() > 1) {
                    uploadFile(0);
                } else {
                    ToolsUtils.showMsg("请选择举报图片！");
                }
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();

        if (ToolsUtils.isConnectInternet(context)) {

            // Closes any loader still showing before the field is replaced, so it isn't left on
            // screen.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();

            // The body carries one "Content" field holding JSON with the Action name.
            RequestParams requestParams = MyRequestParams.getRequestParamsIntence();

            Map<String, String> mapContent = new HashMap<>();

            mapContent.put("Action", "GetSSPLX");

            requestParams.addBodyParameter("Content", JSONObject.toJSONString(mapContent));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取标签信息返回", result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // The Status value picks the branch: Success binds the labels, Fail shows the
                    // server's BZ text, and anything else shows the generic data error.
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // A new list and a new adapter replace the old ones, so any earlier
                        // selection is dropped.
                        lableInfos = JSONArray.parseArray(jsonObject.getString("Result"), LableInfo.class);
                        lableAdapter = new LableAdapter(context, lableInfos, lableItemClick);
                        gridLable.setAdapter(lableAdapter);
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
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
                    // Runs after success or error, so the loader closes in both cases.
                    mLoadingView.dismiss();
                }
            });
        } else {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }

    /**
     * 选择图片后返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful photo picker result that has data.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            for (String path : photos) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.filePath = path;
                // The file name is the text after the last slash. With no slash, lastIndexOf gives
                // -1, so the whole path is used.
                fileInfo.fileName = path.substring(path.lastIndexOf("/") + 1);
                fileInfo.type = 0;
                addFJ(fileInfo);
            }
        }
    }

    /**
     * Appends a picture while keeping the placeholder last. The loop removes the placeholder and
     * any entry with the same path, then the picture and a fresh placeholder are added. Example:
     * [a, ph] plus b gives [a, b, ph]; adding a again gives [b, a, ph]. An empty path skips the
     * duplicate check.
     */
    private void addFJ(FileInfo fileInfo) {
        String path = StringUtils.removeAnyTypeStr(fileInfo.filePath);
        Iterator<FileInfo> iterator = listFileInfos.iterator();
        while (iterator.hasNext()) {
            FileInfo item = iterator.next();
            if (item.type == -1) {
                iterator.remove();
                continue;
            }
            if (!"".equals(path) && path.equals(item.filePath)) {
                iterator.remove();
            }
        }
        listFileInfos.add(fileInfo);
        fileInfo = new FileInfo();
        fileInfo.type = -1;
        listFileInfos.add(fileInfo);
        phoneGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 上传文件
     */
    private void uploadFile(final int sel) {
        // Index 0 marks the start of a new upload run.
        if (sel == 0) {
            stringsImg = new ArrayList<>();
        }
        // Picture count, leaving out the trailing placeholder. It is read again on every call.
        final int allnum = listFileInfos.size() - 1;

        if (ToolsUtils.isConnectInternet(context)) {
            String filePath = listFileInfos.get(sel).filePath;
            final File file = new File(filePath);
            //判断选择的照片文件是否存在
            if (file == null || !file.exists()) {
                ToolsUtils.showMsg(context, "图片不存在或者已被删除！");
                mLoadingView.dismiss();
                return;
            }
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            // The message counts from 1, so index 0 shows picture 1.
            mLoadingView = new LoadingDialogView(context, "图片" + (sel + 1) + "上传中...");
            mLoadingView.show();
            // Captured so that onFinished closes this step's loader even after a later call
            // replaces mLoadingView.
            final LoadingDialogView loading = mLoadingView;
            String url = "http://172.16.10.201:9015/bbxzsp/appSsp/uploadImage";
            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("file", file);
            // Tags each picture with the shared id that the report sends later.
            requestParams.addBodyParameter("fjid", fjId + "");
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("上传图片返回：", result);

                    // An empty reply counts as a failure and opens the retry or skip dialog.
                    if ("".equals(result)) {
                        tanchuTrue(sel);
                        ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！");
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // A "success" key moves on. Example with allnum 3: indices 0, 1 and 2
                        // upload in turn; after index 2, next is 3, which is not below 3, so the
                        // report is posted.
                        if (jsonObject.containsKey("success")) {
                            int next = sel + 1;
                            if (next < allnum) {
                                uploadFile(next);
                            } else {
                                addToZXL();
                            }
                        } else {
                            tanchuTrue(sel);
                            ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    tanchuTrue(sel);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // This step's loader (not the submit's that may follow) is closed here only
                    // after the last picture. Between steps, the next uploadFile call closes it.
                    if (sel + 1 >= allnum) {
                        loading.dismiss();
                    }
                }
            });
        } else {
            // Without a network the run stops and the loader closes.
            ToolsUtils.showMsg(context, R.string.err_network);
            mLoadingView.dismiss();
        }
    }

    /**
     * Upload failure dialog. "重新上传" retries the same index. "跳过" skips this picture: the next one
     * uploads, or after the last the report is submitted.
     */
    private void tanchuTrue(final int sel) {
        mLoadingView.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("图片上传失败！");
        builder.setTitle("提示");
        builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                uploadFile(sel);
            }
        });
        builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (sel + 1 < listFileInfos.size() - 1) {
                    uploadFile(sel + 1);
                } else {
                    addToZXL();
                }
            }
        });
        builder.show();
    }

    /**
     * Shown only when the report request itself errors. Retrying posts the report again with the
     * same fjId, and the pictures are not uploaded again.
     */
    private void tanchuTrue2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("数据提交失败！");
        builder.setTitle("提示");
        builder.setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                addToZXL();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 提交上报数据
     */
    private void addToZXL() {

        if (ToolsUtils.isConnectInternet(context)) {

            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "提交中...");
            mLoadingView.show();

            String url = "http://172.16.10.201:9015/bbxzsp/appSsp/report";
            RequestParams requestParams = new RequestParams(url);

            Business12369 business12369 = new Business12369();
            // The stored user name is sent both as creator and as reporter mobile; it is empty if
            // none is saved.
            String username = mSharedPreferences.getString("USER_NAME", "");
            business12369.setCreater(username);
            business12369.setJbrMobile(username);
            // Links the report to the pictures uploaded under the same id.
            business12369.setFjid(fjId + "");
            business12369.setJbqkms(StringUtils.removeAnyTypeStr(editText.getText().toString().trim()));
            // The selected label (at most one), sent as the report's category.
            for (LableInfo lableInfo : lableInfos) {
                if (lableInfo.status == 1) {
                    business12369.setJbfl(lableInfo.Name);
                }
            }
            business12369.setCreateTime(System.currentTimeMillis());
            String json = JSONObject.toJSONString(business12369);
            ToolsUtils.showLog("请求发布数据", ":" + json);
            // The whole report is sent as one JSON string in the "json" field.
            requestParams.addBodyParameter("json", json);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("提交信息返回", result);
                    // An empty reply shows the data error and keeps the screen open.
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(R.string.err_data);
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // The success and error key names come from the base class. Success closes the
                    // screen; a server error shows its message and stays.
                    if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                        finish();
                    } else if (jsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                        ToolsUtils.showMsg(StringUtils.removeAnyTypeStr(jsonObject.getString(ERROR_MESSAGE_KEY)));
                    } else {
                        ToolsUtils.showMsg(R.string.err_data);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only a transport error offers the resubmit dialog; server-side errors just
                    // show a message.
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                    tanchuTrue2();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the submit loader whatever the outcome.
                    mLoadingView.dismiss();
                }
            });
        } else {
            // Without a network the message is shown twice, once as a toast and once as a HUD.
            ToolsUtils.showMsg(context, R.string.err_network);
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base class.
        return R.layout.add_ssp;
    }
}
