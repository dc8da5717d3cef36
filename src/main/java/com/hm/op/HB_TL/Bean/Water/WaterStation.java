package com.hm.op.HB_TL.Bean.Water;

import java.io.Serializable;

/**
 * 水质站点
 */
public class WaterStation implements Serializable {
    /** 站点名称 */
    public String STATIONNAME;
    /** 所属区域 */
    public String AREANAME;
    /** pH */
    public String PH;
    /** 氨氮 */
    public String AD;
    /** 高锰酸盐指数 */
    public String GMSY;
    /** 溶解氧 */
    public String RJY;
    /** 时间 */
    public String TimePoint;
    /** 水质类别 1..6（6 为劣Ⅴ类） */
    public String SJJB;
    /** 经度 */
    public String JD;
    /** 纬度 */
    public String WD;
}
