package com.hm.op.HB_TL.Config;

/**
 * 接口地址
 */
public class UrlConfig {
    /** 检测新版本（GET，返回 {"success":AppInfo}） */
    public static String CHECK_UPDATE = "http://203.0.113.10:9015/bbxzsp/appSsp/checkUpdate";
}
