package com.hm.op.HB_TL.Bean.OLD;

import java.io.Serializable;

/**
 * Holds the same fields as AQIYB in Bean.Air, here with a fixed serialVersionUID.
 */
public class YuGaoInfor implements Serializable{
    private static final long serialVersionUID = 1L;
    public String CityName; //CityName
    public String AQIMin; // AQIMin
    public String AQIMax;	//AQIMax
    public String ResultDate;  //ResultDate  预报时间
    public String PolluteLevel; //PolluteLevel
    public String Pollute;   //Pollute   污染物序号
    public String CreateTime;   //CreateTime

}
