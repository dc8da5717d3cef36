/*
 * Drives the "我的" (mine) tab. The fragment's view shows the saved district and street and the
 * installed version, and its click handler sends each menu row to an activity, a dialog or a
 * network action. Rows that need a login go through a confirm dialog and startActivityForResult,
 * and onActivityResult resumes the target once the login succeeds. Logout clears the login flag,
 * then a worker thread posts messages to a main-thread Handler that shows a loading dialog, waits
 * and exits the app. Two xUtils HTTP calls share the mLoadingView field: one fetches upload and
 * image paths into MainApplication and preferences, the other compares server and installed
 * version codes.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Activity_UI.LoginActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Activity_UI.SSP.MyJuBaoListActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.AboutKonwledgeActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.ShowEWM_ImgActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.SportMapActivity;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.AppInfo;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Config.UrlConfig;
import com.hm.op.HB_TL.Receiver.UpdateService;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.AboutApp;
import com.hm.op.HB_TL.View.UpdateApp;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements UpdateApp.UpdateAppInterface so the update dialog created in checkApp() can call back
 * update() or later() on this fragment.
 */
public class MineFragment extends BaseFragment implements UpdateApp.UpdateAppInterface{

    @ViewInject(R.id.txt_address)
    private TextView txtAddress;
    /**
     * Shows the installed version name, cleaned by StringUtils.removeAnyTypeStr and prefixed with
     * "V ".
     */
    @ViewInject(R.id.txt_bbh)
    private TextView txtBbh;

    /**
     * Host activity captured in init(); every dialog, intent, toast and service start uses it as
     * its Context, so init() must run before anything that reads it.
     */
    private Activity context;
    /**
     * Last AppInfo parsed by checkApp(); replaced on each successful check and handed to the
     * UpdateApp dialog.
     */
    private AppInfo appInfo;
    /**
     * Kept so a still-showing update dialog can be dismissed before a new one replaces it.
     */
    private UpdateApp updateApp;
    /**
     * Created on the first about-app click and reused on later clicks.
     */
    private AboutApp aboutApp;
    /**
     * Set to this fragment in init() and passed to UpdateApp, which uses it to call back update()
     * or later().
     */
    private UpdateApp.UpdateAppInterface appInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init() sets context and appInterface, and initView() and the later
        // handlers rely on both.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context=getActivity();
        appInterface=this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("我的");
        ivRight.setVisibility(View.INVISIBLE);
        // Missing keys default to empty strings, so with neither value saved the label holds a
        // single space.
        txtAddress.setText(mSharedPreferences.getString("District","")+" "+mSharedPreferences.getString("Street",""));
        // If reading the package info throws, the exception is only logged and the label keeps its
        // layout text.
        try {
            PackageInfo packageInfo = ToolsUtils.getVersionName(context);
            txtBbh.setText("V " + StringUtils.removeAnyTypeStr(packageInfo.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * xUtils routes clicks on each listed id to this method; any id that the switch does not match
     * falls to default and is ignored.
     */
    @Event(value = {R.id.rl_wdst, R.id.txt_login_out, R.id.rl_gyyy, R.id.rl_gywm,R.id.rl_pz,
            R.id.rl_jcgx, R.id.rl_icon, R.id.rl_xgzs,R.id.btn_test_sport,R.id.rl_track},type = View.OnClickListener.class)
    private void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_icon:
                intent = new Intent(context, ShowEWM_ImgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_wdst:
                // Opens the list directly only when the saved IS_LOGINED flag is true; otherwise
                // it asks whether to log in first.
                if (mSharedPreferences.getBoolean("IS_LOGINED",false)) {
                    startActivity(new Intent(context, MyJuBaoListActivity.class));
                }else {
                    AlertDialog.Builder aBuilder=new AlertDialog.Builder(context);
                    aBuilder.setTitle("提示");
                    aBuilder.setMessage("您尚未登录，是否马上登录？");
                    aBuilder.setNegativeButton("取消",null);
                    aBuilder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(context,LoginActivity.class);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult, where request code 1 continues straight
                            // to the list.
                            startActivityForResult(intent,1);
                        }
                    });
                    AlertDialog aDialog=aBuilder.show();
                    // Touching outside does not close the prompt; the user must pick a button.
                    aDialog.setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.rl_xgzs:
                intent=new Intent(context,AboutKonwledgeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_gyyy:
                if(aboutApp==null){
                    aboutApp=new AboutApp(context);
                }
                aboutApp.show();
                break;
            case R.id.rl_gywm:
                useHelp();
                break;
            case R.id.txt_login_out:
                loginOut();
                break;
            case R.id.rl_jcgx:
                checkApp();
                break;
            case R.id.btn_test_sport:
                intent=new Intent(context, SportMapActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_pz:
                getBaseConfig();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled login leaves the user on this screen.
        if(Activity.RESULT_OK==resultCode){
            switch (requestCode){
                case 1:
                    startActivity(new Intent(context,MyJuBaoListActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for confirmation. On confirm it clears IS_LOGINED with a blocking commit(), so the flag
     * is written before the exit sequence starts.
     */
    private void loginOut() {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setTitle("信息确认");
        aBuilder.setMessage("您确定注销并退出系统？");
        aBuilder.setNegativeButton("取消", null);
        aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mEditor.putBoolean("IS_LOGINED",false);
                mEditor.commit();
                // The wait runs on a worker thread so the main thread stays free to draw the
                // loading dialog; the Handler turns each message into UI work on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.sendEmptyMessage(0);
                            // Example: message 0 shows the dialog, 1.5 s later message 1 dismisses
                            // it and exits; if the sleep is interrupted, -1 shows an error toast
                            // instead of exiting.
                            Thread.sleep(1500);
                            handler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }).start();
            }
        });
        final AlertDialog aDialog = aBuilder.show();
        aDialog.setCanceledOnTouchOutside(false);
    }

    // 0: 显示加载框；1: 退出应用；-1: 退出失败提示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Creates a loading dialog only if none exists yet; otherwise the existing one
                    // is shown again.
                    if (mLoadingView == null) {
                        mLoadingView = new LoadingDialogView(context);
                    }
                    mLoadingView.show();
                    break;
                case 1:
                    if (mLoadingView != null)
                        mLoadingView.dismiss();

                    MainApplication.getInstance().exit();
                    break;
                case -1:
                    if (mLoadingView != null)
                        mLoadingView.dismiss();

                    ToolsUtils.showMsg("退出服务异常，请稍后重试！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the server paths for file upload and images, stores them in MainApplication fields
     * and in preferences, and records the outcome in the is_check_net flag.
     */
    private void getBaseConfig(){
        if (ToolsUtils.isConnectInternet(context)) {
            // Dismisses any earlier loading dialog before the field is replaced, so it does not
            // stay on screen with no reference to it.
            if (mLoadingView != null && mLoadingView.isShowing())
                mLoadingView.dismiss();
            mLoadingView = new LoadingDialogView(context,"配置中...");
            mLoadingView.show();
            RequestParams params = new RequestParams("http://air-service.example:8080/AirService/Service/Services.aspx");
            Map<String, String> content = new HashMap<>();
            content.put("Action", "GetAPPJK");
            content.put("APPCODE", "JS_BXJG");
            // The whole request travels as one JSON string in the Content form field, an object
            // holding the Action and APPCODE entries.
            params.addBodyParameter("Content", JSONObject.toJSONString(content));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Transport failure: logs it, shows a toast, offers a retry dialog and marks
                    // the network config as unchecked.
                    arg0.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                    showNormalDialog("网络配置出错，是否尝试重新配置?");
                    mEditor.putBoolean("is_check_net",false);
                    mEditor.commit();
                }

                @Override
                public void onFinished() {
                    // xUtils calls this after either success or error, so the loading dialog
                    // closes in both cases.
                    mLoadingView.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    // The Status value is cleaned before it is compared, so only an exact Success
                    // or Fail picks those branches.
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取地址返回",":"+result);
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObj.getString("Status")))) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Result");
                        // Only the first element of Result is read; its FILE_UPLOAD and IMG_PATH
                        // values go into the MainApplication fields and are also saved in
                        // preferences.
                        JSONObject object = jsonArray.getJSONObject(0);
                        MainApplication.getInstance().FILE_UPLOAD = object.getString("FILE_UPLOAD");
                        MainApplication.getInstance().IMG_PATH = object.getString("IMG_PATH");
                        mEditor.putString("FILE_UPLOAD",MainApplication.getInstance().FILE_UPLOAD);
                        mEditor.putString("IMG_PATH",MainApplication.getInstance().IMG_PATH);
                        mEditor.putBoolean("is_check_net",true);
                        mEditor.commit();
                        ToolsUtils.showMsg(context, "网络配置成功！");
                    } else if("Fail".equals(StringUtils.removeAnyTypeStr(jsonObj.getString("Status")))){
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObj.getString("BZ")));
                        showNormalDialog(StringUtils.removeAnyTypeStr(jsonObj.getString("BZ")));
                        mEditor.putString("FILE_UPLOAD","");
                        mEditor.putString("IMG_PATH","");
                        mEditor.putBoolean("is_check_net",false);
                        mEditor.commit();
                    }else {
                        mEditor.putString("FILE_UPLOAD","");
                        mEditor.putString("IMG_PATH","");
                        mEditor.putBoolean("is_check_net",false);
                        mEditor.commit();
                        showNormalDialog("网络配置出错，是否尝试重新配置?");
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }
            });
        } else {
            showNormalDialog("网络配置出错，是否尝试重新配置?");
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Its 配置 button calls getBaseConfig() again, so each failure can lead to another attempt for
     * as long as the user keeps choosing it; 取消 only closes the dialog.
     */
    private void showNormalDialog(String msg){
        android.support.v7.app.AlertDialog.Builder normalDialog = new android.support.v7.app.AlertDialog.Builder(context);
        normalDialog.setIcon(R.mipmap.icon);
        normalDialog.setTitle("错误");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("配置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       getBaseConfig();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.show();
    }

    /**
     * 帮助
     */
    private void useHelp() {
        // Shows the about_us string resource in a plain dialog whose only button closes it.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setIcon(R.mipmap.icon);
        aBuilder.setTitle("关于我们");
        aBuilder.setMessage(getString(R.string.about_us));

        aBuilder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        aBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void getData() {
        super.getData();
    }

    /**
     * Fetches the server's update info, parses the JSON string under the success key into AppInfo,
     * and compares its apkVersion with the installed versionCode.
     */
    private void checkApp() {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingView != null && mLoadingView.isShowing())
                mLoadingView.dismiss();
            // As in getBaseConfig(), any earlier loading dialog is dismissed first, then replaced
            // by a new one that onFinished closes.
            mLoadingView = new LoadingDialogView(context,"检测中...");
            mLoadingView.show();
            RequestParams params = new RequestParams(UrlConfig.CHECK_UPDATE);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    mLoadingView.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    // A body that is empty after cleaning counts as bad data and is never parsed.
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObj = JSONObject.parseObject(result);
                        if (jsonObj.containsKey("success")) {
                            appInfo = JSONObject.parseObject(jsonObj.getString("success"), AppInfo.class);
                            if (appInfo != null) {
                                try {
                                    PackageInfo packageInfo = ToolsUtils.getVersionName(context);
                                    if (packageInfo != null) {
                                        int versionCode=packageInfo.versionCode;
                                        // Example: server apkVersion 12 against installed
                                        // versionCode 12 gives the up-to-date toast; 13 against 12
                                        // opens the update dialog.
                                        if (appInfo.apkVersion <= versionCode) {
                                            ToolsUtils.showMsg(context, "当前已是最新版本，无需更新！");
                                        } else {
                                            // Closes an earlier update dialog that is still
                                            // showing, so only one is on screen at a time.
                                            if (updateApp != null && updateApp.isShowing())
                                                updateApp.dismiss();

                                            updateApp = new UpdateApp(context, appInfo,appInterface);
                                            updateApp.show();
                                        }
                                    } else {
                                        ToolsUtils.showMsg(context, "本机版本检测失败，请稍后重试！");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToolsUtils.showMsg(context, "本机版本检测失败，请稍后重试！");
                                }
                            } else {
                                ToolsUtils.showMsg(context, "服务器安装包信息不存在，请联系后台管理员！");
                            }
                        } else if (jsonObj.containsKey("errorMessage")) {
                            ToolsUtils.showMsg(context, jsonObj.getString("errorMessage"));
                        }else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Called back by UpdateApp when the user accepts. It starts UpdateService with the app name
     * and a download URL built by appending the cleaned downloadUri to BASE_APP_URL; with no
     * connection it only shows a toast.
     */
    @Override
    public void update(AppInfo appInfo) {
        if (ToolsUtils.isConnectInternet(context)) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("Key_App_Name", getString(R.string.app_name));
            String urlStr = MainApplication.getInstance().BASE_APP_URL + StringUtils.removeAnyTypeStr(appInfo.downloadUri);
            ToolsUtils.showLog("下载apk地址","====="+urlStr);
            intent.putExtra("Key_Down_Url", urlStr);
            context.startService(intent);
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Postponing an update needs no action here.
     */
    @Override
    public void later() {

    }
}
