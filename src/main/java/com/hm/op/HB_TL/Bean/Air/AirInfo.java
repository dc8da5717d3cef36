/*
 * Holds one monitoring site's air readings as public Strings: AQI, pollutant values, quality and
 * health text, code, coordinates and time point. The PM_Comparator classes read AQI, PM25, PM10,
 * CO, NO2, O3 and SO2 from it to sort lists, so renaming those fields or changing their types
 * affects those comparators.
 */
package com.hm.op.HB_TL.Bean.Air;

import java.io.Serializable;

/**
 * The fields are public and have no accessors, so all code reads and writes them directly.
 */
public class AirInfo implements Serializable {
    /**
     * 监测点名称Name
     */
    public String Name;
    /**
     * SKSiteAQI
     */
    public String SKSiteAQI;
    /**
     * GKSiteAQI
     */
    public String GKSiteAQI;
    /**
     * 空气质量描述AQILevel
     */
    public String AQILevel;
    /**
     * PrimaryPollutant主要污染物
     */
    public String PrimaryPollutant;
    /**
     * 空气质量Quality
     */
    public String Quality;
    /**
     * 健康描述Health
     */
    public String Health;
    /**
     * 监测点代码 Code
     */
    public String Code;
    /**
     * Latitude
     */
    public String Latitude;
    /**
     * Longitude
     */
    public String Longitude;
    /**
     * AQI
     */
    public String AQI;
    /**
     * PM2.5 PM25
     */
    public String PM25;
    /**
     * PM10
     */
    public String PM10;
    /**
     * CO
     */
    public String CO;
    /**
     * NO2
     */
    public String NO2;
    /**
     * O3
     */
    public String O3;
    /**
     * SO2
     */
    public String SO2;
    /**
     * AQIYB
     */
    public String AQIYB;
    /**
     * TimePoint
     */
    public String TimePoint;
}
