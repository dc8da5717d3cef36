/*
 * Downloads an app update and installs it. The starting intent gives the app name and URL, the
 * target file is prepared, a notification is shown, and the request goes to xUtils with a
 * DownloadCallback that reports back through DownInter. Progress updates the notification directly
 * from onLoading. Success and failure are posted to a Handler, which updates the notification,
 * clears MainApplication.isDowningApp and, on success, opens the installer before the service
 * stops itself. createNotification must run before createThread, because onLoading and the handler
 * use the builder and notification manager it creates.
 */
package com.hm.op.HB_TL.Receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import java.text.NumberFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Config.FileConfig;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Utils.FileUtil;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.io.File;
import java.util.concurrent.Executor;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service implements DownInter {

    //apk下载地址
    private static String down_url;
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    private static final int NOTIFICATION_ID = 3;
    private NotificationManager notificationManager;
    public static final String Install_Apk = "Install_Apk";
    private Notification.Builder builder;
    //下载线程数量
    private static final int MAX_DOWNLOAD_THREAD = 2;
    //下载中
    private static final int DOWN_LOADING = 2;
    //下载状态
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    //超时
    private static final int TIMEOUT = 10 * 1000;
    // 实际设置的自定义下载进度，该数用来判断是否进行更新
    private static final int down_step_custom = 3;
    //apk名字
    private String app_name;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both extras are passed through StringUtils.removeAnyTypeStr before use; the APK is later
        // saved under the app name with an .apk suffix.
        app_name = StringUtils.removeAnyTypeStr(intent.getStringExtra("Key_App_Name"));
        down_url = StringUtils.removeAnyTypeStr(intent.getStringExtra("Key_Down_Url"));
        FileUtil.createFile(app_name);//初始化文件
        // The outcome of createFile is read from FileUtil's static flag, so this check has to
        // follow that call.
        if(FileUtil.isCreateFileSucess){//是否创建文件成功
            createNotification();//创建通知栏
            createThread();//开始下载
        } else {
            Toast.makeText(this,R.string.insert_card,Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        // A service the system restarts gets its download's intent again.
        return START_REDELIVER_INTENT;
    }

    /**
     * The Handler is created without a Looper, so it binds to the thread that constructs the
     * service, which is the main thread. Success and error messages from the download are handled
     * there.
     */
    private final Handler handler = new Handler() {

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OK://下载完成
                    MainApplication.isDowningApp = false;
                    // The bar is filled to 100 of 100 before the title and text change, so the
                    // final notification shows a full bar.
                    builder.setProgress(100, 100, false);
                    builder.setContentTitle(getString(R.string.down_sucess));
                    builder.setContentText(getString(R.string.app_name) + "下载完成");
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    // 安装apk
                    installApk();
                    //关闭服务
                    stopSelf();
                    break;
                case DOWN_LOADING://下载中
                    // msg.obj must hold an Integer percent, which is read against the bar's
                    // maximum of 100.
                    int downProgress = (int) msg.obj;
                    ToolsUtils.showLog("收到下载中", ":" + downProgress);
                    MainApplication.isDowningApp = true;
                    builder.setProgress(100, downProgress, false);
                    builder.setContentText(getString(R.string.app_name) + "下载" + downProgress + "%");
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    break;
                case DOWN_ERROR://下载失败
                    MainApplication.isDowningApp = false;
                    builder.setContentTitle(getString(R.string.down_fail));
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    private void installApk() {
        // The notification is removed before the installer opens, so the finished download entry
        // does not linger.
        notificationManager.cancel(NOTIFICATION_ID);//进入安装取消通知栏
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces every flag, so it must come before addFlags or the read grant
            // would be lost. NEW_TASK is required because a Service has no task of its own to
            // start an activity into.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //兼容7.0权限,获取文件提供器
            Uri uri = FileProvider.getUriForFile(this, "com.hm.op.HB_TL.Activity_UI.myfileProvider", FileUtil.updateFile);
            //给目标 Uri 临时访问权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(FileUtil.updateFile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);// 执行动作
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoading(long total, long current) {
        //更新进度
        builder.setProgress((int) total, (int) current, false);
        //保留一位小数点
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
        // For example, 1,234,567 of 4,000,000 bytes gives 30.864..., which is formatted as "30.9".
        String progress = nf.format(current / (float) total * 100);
        ToolsUtils.showLog("apk下载中",current+":"+total+":"+progress);
        builder.setContentText(getString(R.string.app_name) + "下载" + progress + "%");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onSuccess(File result) {
        // Success and failure go through the handler, so the notification update, installApk and
        // stopSelf run on its thread.
        Message message = new Message();
        message.what = DOWN_OK;
        handler.sendMessage(message);
    }

    @Override
    public void onError() {
        Message message = new Message();
        message.what = DOWN_ERROR;
        handler.sendMessage(message);
    }

    /**
     * This executor is shared by every request the service starts and allows at most two download
     * threads.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);

    public void createThread() {
        RequestParams params = new RequestParams(down_url);
        // With auto-resume, xUtils continues a partly saved file instead of starting the download
        // over.
        params.setAutoResume(true);
        // 下载的文件是否要根据Content-Disposition重命名
        params.setAutoRename(false);
        // 文件路径
        params.setSaveFilePath(FileConfig.file_path + app_name + ".apk");
        params.setExecutor(executor);
        // 取消的时候请求会被立即停止
        params.setCancelFast(true);
        // This service acts as the callback's DownInter, so progress, success and error arrive in
        // the overrides above.
        DownloadCallback downloadCallback = new DownloadCallback(this);
        x.http().get(params, downloadCallback);
    }

    @SuppressLint("NewApi")
    public void createNotification() {
        builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.icon);
        builder.setContentTitle(getString(R.string.app_name) + "更新");
        builder.setContentText(getString(R.string.app_name) + "正在下载中...");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The first notify shows only the title and text; the progress bar set afterwards appears
        // with the next notify from onLoading or the handler.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        builder.setProgress(100, 0, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service: returning null means clients cannot bind to it.
        return null;
    }


}
