/*
 * Runs the launch screen. It makes sure the location and storage permissions are granted, gets the
 * upload and image path configuration, and then opens either the guide or the main screen. Two
 * flags gate the navigation. isDH_OK marks that the 2500 ms splash delay has passed, or that there
 * is no network. isPZ_OK marks that the configuration is available, either cached in
 * SharedPreferences or from a fresh GetAPPJK request. Whichever of the delayed runnable and the
 * config callback finds both flags true starts the next screen. Config failures show a dialog
 * whose buttons retry the request or close the app.
 */
package com.hm.op.HB_TL.Activity_UI;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private Context context;
    private Handler handler;

    //声明需要的权限
    String[] perms = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set to true once the splash delay has run, or straight away when initData finds no
     * connection.
     */
    private boolean isDH_OK = false;
    /**
     * Set to true once FILE_UPLOAD and IMG_PATH have been loaded into MainApplication, either from
     * the cache or from a Success reply.
     */
    private boolean isPZ_OK = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        // Created on the main thread, so the delayed runnable also runs there and can start
        // activities.
        handler =new Handler();

        if (EasyPermissions.hasPermissions(this, perms)) {//权限已申请
            // is_check_net is set to true only after a Success reply has been saved. In that case
            // the cached paths are used and no request is made; for example, a second launch skips
            // the config call and moves on after the 2500 ms delay.
            if (mSharedPreferences.getBoolean("is_check_net", false)) {
                MainApplication.getInstance().FILE_UPLOAD = mSharedPreferences.getString("FILE_UPLOAD", "");
                MainApplication.getInstance().IMG_PATH = mSharedPreferences.getString("IMG_PATH", "");
                isPZ_OK = true;
            } else {
                //获取配置
                getBaseConfig();
            }

            // Runs on both branches. With cached config the delayed runnable can navigate alone.
            // While a request is in flight, whichever of the runnable and the callback finishes
            // last opens the next screen.
            initData();

        }else {
            // Uses request code 100. The outcome comes back through onRequestPermissionsResult,
            // which hands it to EasyPermissions so it can call onPermissionsGranted or
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "需要权限", 100, perms);
        }

    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens no screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to EasyPermissions so the callbacks below fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // In this class, location is started only here, after a grant from this request. A launch
        // where the permissions were already held does not reach this call.
        MainApplication.getInstance().startLocation();
        // Makes the same choice between cached and fetched config as init, now that the
        // permissions exist.
        if (mSharedPreferences.getBoolean("is_check_net", false)) {


            MainApplication.getInstance().FILE_UPLOAD = mSharedPreferences.getString("FILE_UPLOAD", "");
            MainApplication.getInstance().IMG_PATH = mSharedPreferences.getString("IMG_PATH", "");
            isPZ_OK = true;
        } else {
            //获取配置
            getBaseConfig();
        }
        initData();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToolsUtils.showMsg(context,"安徽空气应用权限已被用户拒绝，系统自动退出！");
        // Closes the splash right away, so the app cannot continue without the permissions.
        finish();
    }



    @Event(value = {R.id.img_sz})
    private void onViewClick(View view) {
        // Lets the user retry the configuration by hand. If the splash delay has already passed, a
        // Success reply opens the next screen at once.
        if (view.getId() == R.id.img_sz) {
            getBaseConfig();//点击后 取到最新的配置信息后 启动主页
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        if (!ToolsUtils.isConnectInternet(context)) {
            // No splash delay to wait for: a config fetched by a later retry opens the next screen.
            isDH_OK = true;
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("网络尚未连接，是否马上设置？")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = null;
                            // Versions newer than Android 2.3.3 open the wireless settings by
                            // action. Older versions target the settings component directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                                intent.setComponent(component);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        // Cancelling while offline closes the splash.
                        finish();
                        }
                    }).show();
        } else {

            // Posted only when a connection exists. Otherwise the dialog is shown instead and
            // isDH_OK is already true, so a later config result opens the next screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marks the delay as passed. If the config is still pending, the config
                    // callback does the navigation later instead.
                    isDH_OK=true;
                    if (isDH_OK && isPZ_OK) {
                        Intent intent = null;
                        // is_first_app_1 defaults to true, so any launch before something sets it
                        // to false goes to GuideActivity.
                        if (mSharedPreferences.getBoolean("is_first_app_1", true)) {
                            intent = new Intent(context, GuideActivity.class);
                        } else {
                            intent = new Intent(context, MainActivity.class);
                        }
                        overridePendingTransition(R.anim.new_dync_out_to_left, R.anim.new_dync_in_from_right);
                        startActivity(intent);
                        finish();
                    }
                }
            },2500);
        }
    }

    /**
     * 判断网络基础配置
     */
    private void getBaseConfig() {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "配置中...");
            mLoadingView.show();
            // Kept in a final local because a retry replaces mLoadingView. This way onFinished
            // closes the dialog that belongs to this request, not a newer one.
            final LoadingDialogView loadingView = mLoadingView;
            RequestParams params = new RequestParams("http://air-service.example:8080/AirService/Service/Services.aspx");
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetAPPJK");//固定参数
            map.put("APPCODE", "JS_BXJG");
            params.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String res = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取地址返回", ":" + res);
                    JSONObject jsonObject = JSONObject.parseObject(res);
                    JSONObject config = null;

                    // Only the first element of Result is used. FILE_UPLOAD and IMG_PATH are
                    // copied into MainApplication and saved, so later launches can skip this
                    // request.
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {//成功
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        config = jsonArray.getJSONObject(0);
                        MainApplication.getInstance().FILE_UPLOAD = config.getString("FILE_UPLOAD");
                        MainApplication.getInstance().IMG_PATH = config.getString("IMG_PATH");
                        mEditor.putString("FILE_UPLOAD", MainApplication.getInstance().FILE_UPLOAD);
                        mEditor.putString("IMG_PATH", MainApplication.getInstance().IMG_PATH);
                        mEditor.putBoolean("is_check_net", true);
                        // commit writes synchronously, so the cache is on disk before the next
                        // screen starts.
                        mEditor.commit();

                        isPZ_OK = true;
                        // The isFinishing check stops navigation when the splash was closed, for
                        // example by a cancel button, while the request was in flight.
                        if (isDH_OK && isPZ_OK && !isFinishing()) {
                            Intent intent = null;
                            if (mSharedPreferences.getBoolean("is_first_app_1", true)) {
                                intent = new Intent(context, GuideActivity.class);
                            } else {
                                intent = new Intent(context, MainActivity.class);
                            }
                            overridePendingTransition(R.anim.new_dync_out_to_left, R.anim.new_dync_in_from_right);
                            startActivity(intent);
                            finish();
                        }
                    }else if("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // On Fail, the server's BZ text is shown both as a message and in the
                        // retry dialog. The cached config is then cleared, so the next launch
                        // fetches it again.
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                        showNormalDialog(StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                        mEditor.putString("FILE_UPLOAD", "");
                        mEditor.putString("IMG_PATH", "");
                        mEditor.putBoolean("is_check_net", false);
                        mEditor.commit();
                    } else {//失败
                        // Any other status clears the cache the same way as Fail, but shows a
                        // generic message.
                        mEditor.putString("FILE_UPLOAD", "");
                        mEditor.putString("IMG_PATH", "");
                        mEditor.putBoolean("is_check_net", false);
                        mEditor.commit();
                        showNormalDialog("网络配置出错，是否尝试重新配置?");
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                    showNormalDialog("网络配置出错，是否尝试重新配置?");
                    // Only the flag is cleared here and the stored paths stay. Because
                    // is_check_net is false, those paths are not read on the next launch.
                    mEditor.putBoolean("is_check_net", false);
                    mEditor.commit();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so this request's loading dialog always closes.
                    loadingView.dismiss();
                }
            });
        } else {//无网络
            // With no connection nothing is sent, and the dialog lets the user retry once a
            // connection exists.
            showNormalDialog("网络配置出错，是否尝试重新配置?");
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Builds a new error dialog on every failure. Its 配置 button runs getBaseConfig again and its
     * 取消 button closes the splash.
     */
    private void showNormalDialog(String strMsg) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setIcon(R.mipmap.icon);
        normalDialog.setTitle("错误");
        normalDialog.setMessage(strMsg);
        normalDialog.setPositiveButton("配置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获取配置
                        getBaseConfig();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    protected void getData() {
        super.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
