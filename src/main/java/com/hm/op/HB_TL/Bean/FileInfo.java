/*
 * Serializable attachment record with public fields for path, name, a numeric type code and a
 * recording time.
 */
package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

public class FileInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String filePath;//附件路径
	public String fileName;//附件名字
	public int type;//状态
	public int time;//录音时间
}
