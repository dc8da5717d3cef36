package com.hm.op.HB_TL.Bean.Wry;

import java.io.Serializable;

/**
 * 污染源企业
 */
public class WryStationInfo implements Serializable {
    /** 污染源编号 */
    public String WRYBH;
    /** 污染源名称 */
    public String WRYMC;
    /** 主要污染物 */
    public String ZYWRW;
    /** 污染物数值 */
    public String WRWSZ;
    /** 污染源类别名称 */
    public String WRYLBMC;
    /** 是否超标，"1" 为超标 */
    public String SFCB;
    /** 监控级别：1 国控，2 省控，3 市控，4 县控 */
    public int JKJB;
    /** 经度 */
    public String JD;
    /** 纬度 */
    public String WD;
}
