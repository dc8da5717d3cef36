package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

/**
 * Holds the same fields as DayDataLine in another order; the double fields read 0.0 until set, so
 * a zero reading and a missing one look the same.
 */
public class MonchDataLine implements Serializable {
    private static final long serialVersionUID = 1L;
    public String station_name; // 查询区域
    public String orderNum;// 序号
    public String iaqi_date; //日期 时间
    public String max_iaqi; // 浓度值最大值
    public String aqi_message; // 空气质量信息
    public double pm25_avg_24; // 日均值PM2.5。
    public String iaqi_name; //首要污染物
    public double pm10_avg_24;// 日均值PM10
    public double pm25_iapi_24;  // PM2.5_24小时
    public double pm10_iaqi_24; //  PM10_24小时对应的空气质量
    public double o3_vag_8; // O3_8h_24小时平均
    public double o3_iaqi_8; //o3_8h小时平均值对应的空气质量
    public double so2_iaqi_24; //so2_vag_24 对应空气质量
    public double o3_vag; //O3 24小时平均
    public double o3_iaqi; //o3值对应的空气质量
    public double no2_vag_24; //no2_24 浓度值
    public double no2_iaqi_24; // no2_vag_24 对应的空气质量
    public double so2_vag_24; //SO2_24h
    public double co_vag_24; //co_24h
    public double co_iapi_24;// co_vag_24 对应的空气质量

}
