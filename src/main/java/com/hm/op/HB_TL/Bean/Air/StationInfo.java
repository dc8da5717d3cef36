/*
 * Holds one station's summary as public Strings: identifiers, position name, area, AQI with its
 * level, PM25, LX, coordinates and time point. Latitude and Longitude stay as text, so any numeric
 * use must parse them first.
 */
package com.hm.op.HB_TL.Bean.Air;

import java.io.Serializable;

public class StationInfo implements Serializable {
    /**
     * UniqueCode
     */
    public String UniqueCode;
    /**
     * PositionName
     */
    public String PositionName;
    /**
     * AQI
     */
    public String AQI;
    /**
     * AQILevel
     */
    public String AQILevel;
    /**
     * Area
     */
    public String Area;
    /**
     * PM25
     */
    public String PM25;
    /**
     * StationCode
     */
    public String StationCode;
    /**
     * LX
     */
    public String LX;
    /**
     * Latitude
     */
    public String Latitude;
    /**
     * Longitude
     */
    public String Longitude;
    /**
     * TimePoint
     */
    public String TimePoint;
}
