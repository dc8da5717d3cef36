package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

/**
 * Like AreaJC_Info but adds CityCode and StationRange; of the _24h fields only O3_24h is kept,
 * along with O3_8h and O3_8h_24h.
 */
public class MonitoringPointInfor implements Serializable{

    /**
     * Fixed serialVersionUID; changing it stops earlier serialized objects from deserializing.
     */
    private static final long serialVersionUID = 4493936866875493302L;
    public  long Id; //id
    public  String Area; //Area
    public  String StationCode;    //站点Code
    public  String PositionName;     //监测点名称
    public  String Longitude;			//监测点定位  经度
    public  String Latitude;	//监测点定位  纬度
    public  String TimePoint;          //监测时间
    public  String CityCode;
    public  String AQI;        //AQI
    public  String PrimaryPollutant;   //首要污染物
    public  String Quality;        //空气质量
    public  String Measure;        //质量描述
    public  String PM2_5;        //PM2.5
    public  String PM10;     //PM10
    public  String CO;     //CO
    public  String NO2;         //NO2
    public  String O3;        //O3
    public  String O3_24h;     //O3_24h
    public  String O3_8h;      //O3_8h
    public  String O3_8h_24h;      //O3_8h_24h
    public  String SO2;    //SO2
    public  String Unheathful;   // Unheathful
    public  String StationRange;   //站点范围
}
