/*
 * Serializable user record with public fields: user id, name, login name, sspHead, mobile, email,
 * password and yzm.
 */
package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

public class SysSspuser implements Serializable{

	public Integer sspUserId;
	public String sspUserName;
	public String sspUserLoginname;
	public String sspHead;
	public String sspMobile;
	public String sspEmail;
	public String sspPassword;
	public String yzm;
}
