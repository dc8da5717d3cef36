/*
 * Holds one station's pollutant readings, AQI, quality text, LX and position name as public
 * Strings. The Comparator classes in this package sort SiteInfo lists by its AQI, PM2_5, PM10, CO,
 * NO2, O3 and SO2 fields.
 */
package com.hm.op.HB_TL.Bean.Air;

import java.io.Serializable;

public class SiteInfo implements Serializable{
    /***
     * StationCode
     */
    public String StationCode;
    /***
     * PM2_5
     */
    public String PM2_5;
    /***
     * PM10
     */
    public String PM10;
    /***
     * NO2
     */
    public String NO2;
    /***
     * SO2
     */
    public String SO2;
    /***
     * O3
     */
    public String O3;
    /***
     * CO
     */
    public String CO;
    /***
     * AQI
     */
    public String AQI;
    /***
     * Quality
     */
    public String Quality;
    /***
     * LX
     */
    public String LX;
    /***
     * PositionName
     */
    public String PositionName;
}
