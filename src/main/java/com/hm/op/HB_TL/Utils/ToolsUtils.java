/*
 * Collects small helpers: a connectivity check, toasts, a debug log, colour and package lookups, a
 * device id, screen size, a view lookup, pollution level grading, and phone and email checks. The
 * overloads without a Context use MainApplication.getInstance, so they work only after the
 * application's onCreate has run.
 */
package com.hm.op.HB_TL.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hm.op.HB_TL.Config.MainApplication;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class ToolsUtils {

    /**
     * Every showLog line uses this one tag, with the caller's tag put in front of the message.
     */
    private static final String TAG = "HB_TL";

    /**
     * 级别分界（国家 AQI 与 IAQI 浓度限值）：AQI、PM2.5、PM10、O3、NO2、SO2、CO(mg/m³)
     * 值不超过第 i 个分界为 i+1 级（1 优 … 6 严重），超过最后一个为 7 级
     */
    private static final int[][] LEVEL_LIMITS = {
            {50, 100, 150, 200, 300, 500},
            {35, 75, 115, 150, 250, 500},
            {50, 150, 250, 350, 420, 600},
            {160, 200, 300, 400, 800, 1200},
            {40, 80, 180, 280, 565, 940},
            {50, 150, 475, 800, 1600, 2620},
            {2, 4, 14, 24, 36, 60}
    };

    /**
     * Matches eleven digits that start with 1 and whose second digit is 3 to 9; a second digit of
     * 1 or 2 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 是否有网络连接
     */
    public static boolean isConnectInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMsg(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMsg(String msg) {
        showMsg(MainApplication.getInstance(), msg);
    }

    public static void showMsg(int resId) {
        showMsg(MainApplication.getInstance(), resId);
    }

    public static void showLog(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    /**
     * 颜色资源（含 selector）
     */
    public static ColorStateList getColor(int resId) {
        return ContextCompat.getColorStateList(MainApplication.getInstance(), resId);
    }

    /**
     * 本应用的包信息（versionName、versionCode）
     */
    public static PackageInfo getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为首次生成并保存的编号
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is returned unchanged unless it is null, blank or "null"; only then is the
        // stored id used.
        if (!"".equals(StringUtils.removeAnyTypeStr(id))) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("HB_TL", Context.MODE_PRIVATE);
        id = preferences.getString("DEVICE_ID", "");
        // The first fallback call creates a 32-hex-digit UUID without dashes and stores it under
        // DEVICE_ID, so later calls return the same value until app data is cleared.
        if ("".equals(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("DEVICE_ID", id).apply();
        }
        return id;
    }

    /**
     * 屏幕宽、高（像素）
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getAdapterView(View view, int id) {
        // The cast is unchecked and follows the caller's target type, so a wrong type fails with
        // ClassCastException at the caller; a missing id gives null.
        return (T) view.findViewById(id);
    }

    /**
     * 污染级别
     * @param value 数值
     * @param zero 未用
     * @param code 0 AQI，1 PM2.5，2 PM10，3 O3，4 NO2，5 SO2，6 CO
     * @return 1..7 级；无值（负数）或未知 code 为 0
     */
    public static int getJBby(int value, int zero, int code) {
        // Negative values, such as the -1 from removeNullToInt, and codes outside 0 to 6 give 0.
        // The bounds are inclusive: for PM2.5 (code 1), 75 gives 2, 76 gives 3 and 600 gives 7.
        if (value < 0 || code < 0 || code >= LEVEL_LIMITS.length) {
            return 0;
        }
        int[] limits = LEVEL_LIMITS[code];
        for (int i = 0; i < limits.length; i++) {
            if (value <= limits[i]) {
                return i + 1;
            }
        }
        return 7;
    }

    /**
     * 手机号码：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // A null number gives false instead of an exception.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
