/*
 * Binds a list of AirInfo records to air-quality rows showing city, time, AQI, primary pollutant
 * and the PM2.5, PM10 and O3 values. The constructor keeps the list, replacing null with an empty
 * one. getView inflates or reuses a row, caches its ten TextViews in a Holder and fills them. Each
 * numeric field goes through StringUtils.removeAnyTypeStr and removeNullToInt before
 * ToolsUtils.getJBby turns it into a level, and that level picks colors, label text and
 * backgrounds. Rows are recycled, so within each switch every branch sets the same view properties
 * and nothing carries over from an earlier item.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class CityListAQI_Adapter extends BaseAdapter {


    private Context context;
    // 内容数据
    private List<AirInfo> airInfoList;
    // 视图构造器
    private LayoutInflater inflater;

    /**
     * The inflater is taken from the given context once and reused for every row.
     */
    public CityListAQI_Adapter(Context context, List<AirInfo> airInfoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Swapping null for an empty list lets getCount return 0 instead of failing; a non-null
        // list is held by reference, not copied.
        this.airInfoList = airInfoList == null ? new ArrayList<AirInfo>() : airInfoList;

    }

    @Override
    public int getCount() {
        return airInfoList.size();
    }

    @Override
    public AirInfo getItem(int position) {
        return airInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift when the list changes order or size.
        return position;
    }

    /**
     * Called by the list for each visible position; when a recycled view is offered, that same
     * view is returned after being refilled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are looked up once per inflated row through ToolsUtils.getAdapterView and stored
        // in the tag; reused rows take the Holder back from the tag.
        if (convertView == null) {

            holder = new Holder();
            convertView = inflater.inflate(R.layout.aqi_list_item, parent, false);
            holder.txtCityName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_city_name);//城市名称
            holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_item_time);//时间
            holder.txtAQI_DJ = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_aqi_dj);//aqi等级
            holder.txtAQI = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_aqi);//aqi数值
            holder.txtAQI_JB = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_aqi_jb);//aqi级别
            holder.txtPM25 = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_pm25_values);//pm25数值
            holder.txtPM10 = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_pm10_values);//pm10数值
            holder.txtPMO3 = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_o3_values);//O3数值
            holder.txtPMO3_Title = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_o3);//O3标题
            holder.txtWRY = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_wry_values);//首要污染
            convertView.setTag(holder);
        } else holder = (Holder) convertView.getTag();

        // The O3 title is built from an HTML numeric entity so it renders as O with a subscript 3;
        // it is set on every bind, before the null check.
        holder.txtPMO3_Title.setText(Html.fromHtml("O&#x2083"));

        // 填充内容--------------------------------------------------------
        final AirInfo aqinfo = getItem(position);
        if (aqinfo != null) {
            // All eight text fields are set on each bind, so a reused row shows only the current
            // item's values.
            holder.txtCityName.setText(StringUtils.removeAnyTypeStr(aqinfo.Name));//城市名称
            holder.txtAQI_DJ.setText(StringUtils.removeAnyTypeStr(aqinfo.AQILevel));//aqi等级
            holder.txtTime.setText(StringUtils.removeAnyTypeStr(aqinfo.TimePoint));//时间
            holder.txtAQI.setText(StringUtils.removeAnyTypeStr(aqinfo.AQI));//aqi数值
            holder.txtWRY.setText(StringUtils.removeAnyTypeStr(aqinfo.PrimaryPollutant));//首要污染
            holder.txtPM25.setText(StringUtils.removeAnyTypeStr(aqinfo.PM25));//pm25数值
            holder.txtPM10.setText(StringUtils.removeAnyTypeStr(aqinfo.PM10));//pm10数值
            holder.txtPMO3.setText(StringUtils.removeAnyTypeStr(aqinfo.O3));//O3数值


            // The AQI text is cleaned, turned into an int and passed to getJBby with 0 as the last
            // argument. Results 1 to 6 each give the level and AQI texts one color, plus a level
            // string and two backgrounds. For example, a result of 3 colors both texts #ff7e00 and
            // uses str_wr_three with txt_bg_three and zl_level_3.
            switch (ToolsUtils.getJBby(StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(aqinfo.AQI)), 0, 0)) {
                case 1:
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#00e400"));
                    holder.txtAQI.setTextColor(Color.parseColor("#00e400"));
                    // In every branch the level label gets white text on a txt_bg drawable, while
                    // the level and AQI texts take the level's color.
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_JB.setText(R.string.str_wr_one);
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_one);
                    holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_1);
                    break;
                case 2:
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#9dcd06"));
                    holder.txtAQI.setTextColor(Color.parseColor("#9dcd06"));
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_JB.setText(R.string.str_wr_two);
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_two);
                    holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_2);
                    break;
                case 3:
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#ff7e00"));
                    holder.txtAQI.setTextColor(Color.parseColor("#ff7e00"));
                    holder.txtAQI_JB.setText(R.string.str_wr_three);
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_three);
                    holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_3);
                    break;
                case 4:
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#ff0000"));
                    holder.txtAQI.setTextColor(Color.parseColor("#ff0000"));
                    holder.txtAQI_JB.setText(R.string.str_wr_four);
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_four);
                    holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_4);
                    break;
                case 5:
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#99004c"));
                    holder.txtAQI.setTextColor(Color.parseColor("#99004c"));
                    holder.txtAQI_JB.setText(R.string.str_wr_five);
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_five);
                    holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_5);
                    break;
                case 6:
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#7e0023"));
                    holder.txtAQI.setTextColor(Color.parseColor("#7e0023"));
                    holder.txtAQI_JB.setText(R.string.str_wr_six);
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_six);
                    holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_leve_6);
                    break;
                // Any result outside 1 to 6 shows str_wr_null with grey #666666 texts, and
                // background resource 0 clears the level view's drawable left by a reused row.
                default:
                    holder.txtAQI_JB.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtAQI_DJ.setTextColor(Color.parseColor("#666666"));
                    holder.txtAQI.setTextColor(Color.parseColor("#666666"));
                    holder.txtAQI_JB.setText(R.string.str_wr_null);
                    holder.txtAQI_JB.setBackgroundResource(R.drawable.txt_bg_null);
                    holder.txtAQI_DJ.setBackgroundResource(0);
                    break;
            }


            // PM2.5 uses the same six-level scheme with last argument 1, but only its text color
            // changes; level 2 is #ffff00 here, while the AQI switch uses #9dcd06.
            switch (ToolsUtils.getJBby(StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(aqinfo.PM25)), 0, 1)) {
                case 1:
                    holder.txtPM25.setTextColor(Color.parseColor("#00e400"));
                    break;
                case 2:
                    holder.txtPM25.setTextColor(Color.parseColor("#ffff00"));
                    break;
                case 3:
                    holder.txtPM25.setTextColor(Color.parseColor("#ff7e00"));
                    break;
                case 4:
                    holder.txtPM25.setTextColor(Color.parseColor("#ff0000"));
                    break;
                case 5:
                    holder.txtPM25.setTextColor(Color.parseColor("#99004c"));
                    break;
                case 6:
                    holder.txtPM25.setTextColor(Color.parseColor("#7e0023"));
                    break;
                default:
                    holder.txtPM25.setTextColor(Color.parseColor("#666666"));
                    break;
            }

            // PM10 repeats the PM2.5 colors, with 2 as the last argument to getJBby.
            switch (ToolsUtils.getJBby(StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(aqinfo.PM10)), 0, 2)) {
                case 1:
                    holder.txtPM10.setTextColor(Color.parseColor("#00e400"));
                    break;
                case 2:
                    holder.txtPM10.setTextColor(Color.parseColor("#ffff00"));
                    break;
                case 3:
                    holder.txtPM10.setTextColor(Color.parseColor("#ff7e00"));
                    break;
                case 4:
                    holder.txtPM10.setTextColor(Color.parseColor("#ff0000"));
                    break;
                case 5:
                    holder.txtPM10.setTextColor(Color.parseColor("#99004c"));
                    break;
                case 6:
                    holder.txtPM10.setTextColor(Color.parseColor("#7e0023"));
                    break;
                default:
                    holder.txtPM10.setTextColor(Color.parseColor("#666666"));
                    break;
            }

            // O3 repeats the same colors with 3 as the last argument; results outside 1 to 6 show
            // the value in grey #666666.
            switch (ToolsUtils.getJBby(StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(aqinfo.O3)), 0, 3)) {
                case 1:
                    holder.txtPMO3.setTextColor(Color.parseColor("#00e400"));
                    break;
                case 2:
                    holder.txtPMO3.setTextColor(Color.parseColor("#ffff00"));
                    break;
                case 3:
                    holder.txtPMO3.setTextColor(Color.parseColor("#ff7e00"));
                    break;
                case 4:
                    holder.txtPMO3.setTextColor(Color.parseColor("#ff0000"));
                    break;
                case 5:
                    holder.txtPMO3.setTextColor(Color.parseColor("#99004c"));
                    break;
                case 6:
                    holder.txtPMO3.setTextColor(Color.parseColor("#7e0023"));
                    break;
                default:
                    holder.txtPMO3.setTextColor(Color.parseColor("#666666"));
                    break;
            }

        }
        return convertView;
    }

    /**
     * A static nested holder keeps no reference to the adapter; one instance lives in each row's
     * tag.
     */
    private static class Holder {

        /**
         * The O3 title is held apart from the O3 value, so only the value is recolored by level.
         */
        public TextView
                txtCityName,
                txtTime,
                txtAQI_DJ,
                txtAQI,
                txtAQI_JB,
                txtPM25,
                txtPM10,
                txtPMO3_Title,
                txtPMO3,
                txtWRY;

    }
}
