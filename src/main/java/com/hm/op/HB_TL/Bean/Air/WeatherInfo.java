/*
 * Holds one city weather report as public Strings: conditions, temperature, wind direction and
 * power, humidity, report time and a weather code, all kept as raw text.
 */
package com.hm.op.HB_TL.Bean.Air;

import java.io.Serializable;

public class WeatherInfo implements Serializable {
    /**
     * City
     */
    public String City;
    /**
     * Weather
     */
    public String Weather;
    /**
     * Temperature
     */
    public String Temperature;
    /**
     * WindDirection
     */
    public String WindDirection;
    /**
     * WindPower
     */
    public String WindPower;
    /**
     * Humidity
     */
    public String Humidity;
    /**
     * ReportTime
     */
    public String ReportTime;
    /**
     * WeatherCode
     */
    public String WeatherCode;
}
