/*
 * Serializable record of one app package update, kept in public fields: id, project code, version
 * number, update type, notes and download location.
 */
package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

public class AppInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public int apkId;
	public String projectCode;//项目编号
    public int apkVersion;
    public String updateType;//更新类型
    public String updateInfo;//更新说明
    public String downloadUri;//下载路径
}
