/*
 * Holds one forecast record as public String fields, including the city, a minimum and maximum AQI
 * and the forecast date, with no conversion or checks.
 */
package com.hm.op.HB_TL.Bean.Air;

import java.io.Serializable;

public class AQIYB implements Serializable{
    /**
     * CityName
     */
    public String CityName;
    /**
     * AQIMin
     */
    public String AQIMin;
    /**
     * AQIMax
     */
    public String AQIMax;
    /**
     * ResultDate 预报时间
     */
    public  String ResultDate;
    /**
     * PolluteLevel
     */
    public String PolluteLevel;
    /**
     * Pollute    污染物序号
     */
    public String Pollute;
    /**
     * CreateTime
     */
    public String CreateTime;
}
