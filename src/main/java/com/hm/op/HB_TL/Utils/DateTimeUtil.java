/*
 * Formats times for display: a millisecond time in any pattern, and a posting time as a relative
 * phrase.
 */
package com.hm.op.HB_TL.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间
 */
public class DateTimeUtil {

    /**
     * 按格式显示毫秒时间
     */
    public static String getCurrentDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 发布时间（yyyy-MM-dd HH:mm:ss）显示为“刚刚”“n分钟前”“n小时前”“n天前”，一月以上显示日期；其他文字原样
     */
    public static String GetTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Counts whole minutes since the time, truncated. For example, 90 minutes gives 1小时前 and
        // 4320 minutes gives 3天前. A future time gives a negative count, which shows as 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // From 30 days on, keeps the first ten characters, which are the date part of a full
        // yyyy-MM-dd HH:mm:ss string.
        return time.substring(0, 10);
    }
}
