/*
 * Normalises strings: null, blank text and the text "null" become empty or a given default.
 * Numbers parse from these strings with fallback values, and image paths become encoded URLs.
 */
package com.hm.op.HB_TL.Utils;

import android.net.Uri;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 去掉空值：null 与 "null" 为 ""，其余去掉首尾空白
     */
    public static String removeAnyTypeStr(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        // The check ignores case and runs after trimming, so " NULL " also gives "".
        return "null".equalsIgnoreCase(s) ? "" : s;
    }

    /**
     * 同上，空值时返回 def
     */
    public static String removeAnyTypeStr(String str, String def) {
        String s = removeAnyTypeStr(str);
        return "".equals(s) ? def : s;
    }

    /**
     * 转为数字，空值或非数字为 0
     */
    public static double removeNullToDouble(String str) {
        try {
            // For example, "12.5" gives 12.5, while "null" becomes "", fails to parse and gives 0.
            return Double.parseDouble(removeAnyTypeStr(str));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转为整数（小数取整），空值或非数字为 -1（显示为“—”）
     */
    public static int removeNullToInt(String str) {
        try {
            // The cast truncates toward zero, so "3.9" gives 3, while "" gives -1.
            return (int) Double.parseDouble(removeAnyTypeStr(str));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 图片路径转为可请求的地址：反斜杠改为斜杠，空格与中文编码
     */
    public static String toURLString(String str) {
        // Slashes and the listed characters stay as they are, and % is kept so encoded parts are
        // not encoded twice; for example, a\b c.jpg becomes a/b%20c.jpg.
        return Uri.encode(removeAnyTypeStr(str).replace('\\', '/'), ":/?&=%#");
    }
}
