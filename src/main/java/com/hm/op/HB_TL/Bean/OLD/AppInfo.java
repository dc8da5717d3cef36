/*
 * Describes one downloadable apk: apkId and apkVersion are ints, while project code, download
 * address and update type and text are Strings.
 */
package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String projectCode;      //关联项目
    public String downloadUri; //下载地址
    public int apkId;    //apkid  (唯一id)
    public String updateType;     //更新类型
    public int apkVersion; //版本id
    public String updateInfo;      //更新内容

}
