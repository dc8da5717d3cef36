/*
 * Holds process-wide state: the single instance returned by getInstance, server address fields, a
 * list of open activities for exit, and system location tracking. onCreate stores the instance,
 * builds the Geocoder, then starts location. Each fix goes into the "HB_TL" preferences: the
 * coordinates at once, and the geocoded address later on a worker thread. addActivity and
 * deleteActivity maintain the list, so exit can finish whatever is still open.
 */
package com.hm.op.HB_TL.Config;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用程序：服务器地址，打开的界面列表，定位
 */
public class MainApplication extends Application implements LocationListener {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MainApplication instance;

    /** 文件上传地址（服务器配置 GetAPPJK 下发） */
    public String FILE_UPLOAD = "";
    /** 图片地址前缀（服务器配置 GetAPPJK 下发） */
    public String IMG_PATH = "";
    /** 安装包下载地址前缀，加上 AppInfo.downloadUri */
    public String BASE_APP_URL = "http://203.0.113.10:9015/bbxzsp/";
    /** 安装包是否正在下载 */
    public static boolean isDowningApp = false;

    /**
     * Open activities, each held at most once; only the methods below touch the list.
     */
    private final List<Activity> activities = new ArrayList<>();
    /** 定位结果转为地址 */
    private Geocoder geocoder;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so later steps and any getInstance call already see the application.
        instance = this;
        x.Ext.init(this);
        // Must exist before startLocation, because a stored last fix is passed to
        // onLocationChanged, which uses the geocoder on a worker thread.
        geocoder = new Geocoder(this, Locale.CHINA);
        startLocation();
    }

    /**
     * 已有定位权限时开始定位（系统 LocationManager），每次定位结果存入 "HB_TL" 的
     * LATITUDE、LONGITUDE、Radius 及 Geocoder 地址 CITY_NAME、District、Street、POSITION、LocationDescribe
     */
    public void startLocation() {
        // Without fine-location permission nothing is requested; the method is public, so it can
        // be called again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            // Only enabled providers are used; each delivers fixes to this object with a minimum
            // interval of 60 000 ms and a minimum distance of 10 m.
            manager.requestLocationUpdates(provider, 60 * 1000, 10, this);
            // The last known fix goes through onLocationChanged at once, so the preferences hold a
            // position before the first new update; a provider with no last fix is skipped.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // One editor serves both writes: this apply stores the coordinates now, and the worker's
        // later apply stores the address keys.
        final SharedPreferences.Editor editor = getSharedPreferences("HB_TL", MODE_PRIVATE).edit();
        editor.putString("LATITUDE", String.valueOf(location.getLatitude()));
        editor.putString("LONGITUDE", String.valueOf(location.getLongitude()));
        editor.putFloat("Radius", location.getAccuracy());
        editor.apply();
        // 地址解析可能访问网络，不在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for one result. If the list is null or empty, the address keys keep
                    // their earlier values; any exception, such as a failed lookup, is printed and
                    // also leaves them unchanged.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    Address address = addresses.get(0);
                    // A getter that returns null stores null, which SharedPreferences treats as
                    // removing that key, so readers then get their default.
                    editor.putString("CITY_NAME", address.getLocality());
                    editor.putString("District", address.getSubLocality());
                    editor.putString("Street", address.getThoroughfare());
                    editor.putString("POSITION", address.getAddressLine(0));
                    editor.putString("LocationDescribe", address.getFeatureName());
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Status and provider changes are ignored, so a provider enabled later gets no subscription
     * until startLocation runs again.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void addActivity(Activity activity) {
        // Each activity is kept only once, so a single deleteActivity removes it completely.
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
        // Loops over a copy, so if finishing leads to deleteActivity during the loop, the
        // iteration stays valid; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied here rather than waiting for each finished activity to delete itself.
        activities.clear();
    }
}
