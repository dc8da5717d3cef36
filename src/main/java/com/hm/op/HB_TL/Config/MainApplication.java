package com.hm.op.HB_TL.Config;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：服务器地址，打开的界面列表
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /** 文件上传地址（服务器配置 GetAPPJK 下发） */
    public String FILE_UPLOAD = "";
    /** 图片地址前缀（服务器配置 GetAPPJK 下发） */
    public String IMG_PATH = "";
    /** 安装包下载地址前缀，加上 AppInfo.downloadUri */
    public String BASE_APP_URL = "http://203.0.113.10:9015/bbxzsp/";
    /** 安装包是否正在下载 */
    public static boolean isDowningApp = false;

    private final List<Activity> activities = new ArrayList<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void deleteActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面，退出应用
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
