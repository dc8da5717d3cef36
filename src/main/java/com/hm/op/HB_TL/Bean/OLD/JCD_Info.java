/*
 * Pairs a monitoring point's code with its name.
 */
package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

public class JCD_Info implements Serializable{
    private static final long serialVersionUID = 1L;
    public String code; // 监测点ID
    public String name;// 监测点名称
}
