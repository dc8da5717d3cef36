/*
 * Hosts the main screen: a RadioGroup of seven tab buttons switches among seven fragments held in
 * one array. Only the first fragment is added at start; each other one is added on its first
 * selection and after that is hidden or shown. Static fields hold the current instance so the
 * static display-metrics helpers can reach a window. Every resume checks the install-packages
 * permission: when it is granted checkApp runs, otherwise it is requested, and a denial opens a
 * dialog leading to the app's settings page. update starts UpdateService to download an apk, and
 * two back presses within two seconds exit through MainApplication.
 */
package com.hm.op.HB_TL.Activity_UI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.hm.op.HB_TL.R;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.AirFragment;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.MapFragment;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.MineFragment;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.NewsFragment;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.PaiMingFragment;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.PhoneImgInformFragment;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.WaterFragment;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Bean.AppInfo;
import com.hm.op.HB_TL.Config.FileConfig;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Receiver.UpdateService;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.UpdateApp;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * 主界面：
 * 空气质量、排名、地图、水环境
 * 新闻环境、手机举报、个人中心
 */

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, UpdateApp.UpdateAppInterface {

    @ViewInject(R.id.rg_tab)
    public RadioGroup group;

    /**
     * Array index equals tab position; oldSel and nowSel index into it and both start at 0,
     * matching fragments[0] shown in initData.
     */
    private Fragment[] fragments;
    private int oldSel;//旧的选项
    private int nowSel;//当前的选项
    /**
     * Both are set to this instance in init and are static so that getDisplayMetrics and
     * getMetrics can work without a reference.
     */
    public static Activity activity;//主界面Activity
    public static MainActivity mActivity;//主界面Activity

    private UpdateApp updateApp;
    private Context context;

    private AppInfo appInfo;
    private UpdateApp.UpdateAppInterface appInterface;

    private final String permission = "android.permission.REQUEST_INSTALL_PACKAGES";//安装权限

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
    }

    @Override
    protected void init() {
        super.init();
        activity = MainActivity.this;
        mActivity = MainActivity.this;
        context = this;
        appInterface = this;
        // Writes is_first_app_1 as false on every creation of this screen.
        mEditor.putBoolean("is_first_app_1", false);
        mEditor.commit();

        //创建文件夹
        File file = new File(FileConfig.file_path);
        // Creates the FileConfig directories and their parents if missing; the result of mkdirs is
        // not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(FileConfig.db_path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        fragments = new Fragment[]{
                new AirFragment(),//空气质量
                new PaiMingFragment(),//排名
                new MapFragment(),//地图
                new WaterFragment(),//水环境
                new NewsFragment(),//新闻环境
                new PhoneImgInformFragment(),//手机举报
                new MineFragment()//个人中心
        };
        // Only the first tab is attached here; onCheckedChanged adds each other fragment the first
        // time its tab is chosen.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragments[0])
                .show(fragments[0]).commit();
    }

    /**
     * 选择器切换监听
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Maps a button id to an array index. An unlisted id leaves nowSel unchanged, so nothing
        // switches. Example: from tab 0, pressing rb_mine sets nowSel 6, hides fragments[0], adds
        // fragments[6] if not yet added, shows it and sets oldSel to 6.
        switch (checkedId) {
            case R.id.rb_kongqi:
                nowSel = 0;
                break;
            case R.id.rb_paiming:
                nowSel = 1;
                break;
            case R.id.rb_shui:
                nowSel = 2;
                break;
            case R.id.rb_shui_hj:
                nowSel = 3;
                break;
            case R.id.rb_news_hj:
                nowSel = 4;
                break;
            case R.id.rb_wry:
                nowSel = 5;
                break;
            case R.id.rb_mine:
                nowSel = 6;
                break;
        }

        // Re-selecting the current tab begins a transaction but never commits it, so nothing
        // changes.
        if (nowSel != oldSel) {//切换
            fragmentTransaction.hide(fragments[oldSel]);
            if (!fragments[nowSel].isAdded()) {//添加
                fragmentTransaction.add(R.id.fragment_container, fragments[nowSel]);
            }
            fragmentTransaction.show(fragments[nowSel]).commit();
            oldSel = nowSel;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the fragment of the selected tab, whichever component
        // started the request.
        fragments[nowSel].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void getData() {
        super.getData();
    }

    /**
     * With no activity set, the DisplayMetrics comes back with all fields at their default zero;
     * getMetrics then returns 0 dpi.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null)
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    public static int getMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null)
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData adds the tabs' fragments anew, and the restored tab button shows its own.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the settings page checks again; request code 1
        // is the one onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            this.checkApp();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean allGranted = true;
            // Every result must be granted. An empty grantResults array leaves allGranted true,
            // which leads to checkApp.
            for (int grantResult : grantResults)
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            if (allGranted)
                this.checkApp();
            else// Permission Denied
                openAppDetails();
        }
    }

    /**
     * 打开App权限
     */
    private void openAppDetails() {
        final String appName = getString(R.string.app_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(appName + "需要 “外部存储器”，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens the system app-details page for this package; the flags keep that page out
                // of history and the recent-apps list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void update(AppInfo info) {
        if (ToolsUtils.isConnectInternet(context)) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("Key_App_Name", getString(R.string.app_name));
            // Download address is BASE_APP_URL followed by the cleaned downloadUri; it and the app
            // name go to UpdateService as extras.
            String path = MainApplication.getInstance().BASE_APP_URL + StringUtils.removeAnyTypeStr(info.downloadUri);
            ToolsUtils.showLog("下载apk地址", "=====" + path);
            intent.putExtra("Key_Down_Url", path);
            context.startService(intent);
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    private void checkApp() {
    }

    @Override
    public void later() {

    }

    /**
     * Time of the last prompting back press; starting at 0 makes the first press always show the
     * prompt.
     */
    private long exitTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // If more than 2000 ms have passed since the last prompt, the press shows the prompt,
            // records the time and returns false without calling super, so no default back action
            // runs. A press within that time calls exit and then falls through to super. Example:
            // a press at 10000 ms prompts, and a press at 11500 ms (1500 ≤ 2000) exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {//System.currentTimeMillis()当前时间
                if (activity != null)
                    ToolsUtils.showMsg(activity, "再次按返回键退出！");
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                MainApplication.getInstance().exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
