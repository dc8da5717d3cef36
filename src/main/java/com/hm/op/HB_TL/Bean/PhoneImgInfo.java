package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

/**
 * Counts and coordinates are kept as Strings, so any numeric use needs parsing.
 */
public class PhoneImgInfo implements Serializable{

	public String CKS;//查看数
	public String City;
	public String CreateTime;//拍摄时间
	public String DZS;//点赞数
	public String ID;
	public String InfoContent;
	public String JD;//经度
	public String PhoneNO;//手机号码
	public String PicUrl;//图片地址
	public String Position;//地点名称
	public String TPLX;//图片类型
	public String UID;
	public String UserID;
	public String WD;//纬度

}
