/*
 * Listens for the system's once-a-minute time tick and reads the saved latitude and longitude from
 * the HB_TL preferences on each tick. The first tick that finds both values non-empty notifies the
 * IsChangeGps listener once, and every later tick does nothing. bind registers the receiver for
 * the tick and unbind removes it, so unbind must follow a bind on the same context.
 */
package com.hm.op.HB_TL.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

public class GpsChangeReceiver extends BroadcastReceiver {

    private SharedPreferences mShared;
    private SharedPreferences.Editor mEdit;
    //判断当前经纬度是否为最新定位
    private boolean isRefresh=false;
    //定义接口
    private IsChangeGps changeListener;

    public GpsChangeReceiver(){ }

    /**
     * This constructor sets up the preferences that onReceive reads, so the receiver that bind
     * registers must be built with it.
     */
    public GpsChangeReceiver(Context context, IsChangeGps changeListener){
        this.changeListener = changeListener;
        mShared = context.getSharedPreferences("HB_TL", Context.MODE_PRIVATE);
        mEdit = mShared.edit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once a fix has been seen, isRefresh stays true and every later tick returns at once.
        if(!isRefresh){
            String mLatitude= StringUtils.removeAnyTypeStr(mShared.getString("LATITUDE", ""));
            String mLontitude= StringUtils.removeAnyTypeStr(mShared.getString("LONGITUDE", ""));
            // If either coordinate is empty after cleanup, there is no fix yet, and the next tick
            // checks again.
            if("".equals(mLatitude) || "".equals(mLontitude)){
                //判断当前经纬度是否为最新定位,true为最新定位,false为上次定位
                isRefresh = false;
            } else{
                // The flag is set even when there is no listener, so the listener call can happen
                // at most once per instance.
                isRefresh = true;
                if(changeListener!=null){
                    ToolsUtils.showLog("GPS信息","GPS信息获取成功,正在重新刷新数据");
                    changeListener.isChange();
                }
            }
        }
    }

    /**
     * 广播注册
     */
    public void bind(Context context) {
        IntentFilter filter= new IntentFilter();
        // ACTION_TIME_TICK can only be received by a receiver registered in code, which is why
        // this class registers itself here.
        filter.addAction(Intent.ACTION_TIME_TICK);//每分钟触发一次
        context.registerReceiver(this, filter);
    }

    /**
     * 广播销毁
     */
    public void unbind(Context context) {
        context.unregisterReceiver(this);
    }

    //定义接口,通知定位更新
    public interface IsChangeGps {
        void isChange();
    }

}
