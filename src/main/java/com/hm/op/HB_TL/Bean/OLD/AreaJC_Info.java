package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

/**
 * Station snapshot that keeps each pollutant reading next to its _24h counterpart, plus O3_8h and
 * O3_8h_24h; only Id is numeric, every reading is a String.
 */
public class AreaJC_Info implements Serializable {
    private static final long serialVersionUID = 1L;
    public long Id; //  id

    public String Area; //  Area

    public String StationCode;  //  监测点ID

    public String PositionName;   //  监测点

    public String Longitude;  //  经度

    public String Latitude;  //  纬度

    public String TimePoint;  //  监测时间

    public String AQI;   //  AQI

    public String PrimaryPollutant;  //  首要污染物

    public String Quality; //  空气质量

    public String Measure; //  AQI预测

    public String PM2_5;  //  PM2.5

    public String PM2_5_24h;        //  PM2.5_24h

    public String PM10;   //  PM10

    public String PM10_24h; //  PM10_24h

    public String CO;   //  CO

    public String CO_24h;       //  CO_24h

    public String NO2;              //  NO2

    public String NO2_24h;  //  NO2_24h

    public String O3;  //  O3

    public String O3_24h; // O3_24h

    public String O3_8h;      //  O3_8h

    public String O3_8h_24h;            //  O3_8h_24h

    public String SO2;      //  SO2

    public String SO2_24h;  //  SO2_24h

    public String Unheathful;  //  Unheathful
}
