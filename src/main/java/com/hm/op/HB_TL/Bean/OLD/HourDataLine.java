/*
 * Holds one hourly row for an area as public fields: a long Id, then city code, time point, AQI,
 * quality text and pollutant readings, all as Strings.
 */
package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

public class HourDataLine implements Serializable {
    private static final long serialVersionUID = 1L;
    public long Id;
    public String Area;
    public String CityCode;
    public String TimePoint;
    public String AQI;
    public String PrimaryPollutant;
    public String Quality;
    public String Measure;
    public String PM2_5;
    public String PM10;
    public String CO;
    public String NO2;
    public String SO2;
    public String O3;
    public String Unheathful;
}
