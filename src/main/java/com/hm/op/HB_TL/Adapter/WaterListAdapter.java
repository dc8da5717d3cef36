/*
 * Binds a list of water stations to rows of R.layout.water_item, for use as a ListView/GridView
 * adapter. The caller's list is both the data and the row order; the position passed to getView
 * indexes straight into it. getView inflates a row only when no recycled view is offered. It
 * stores the looked-up TextViews in a Holder tag, then fills every field on each call so that a
 * reused row shows nothing from the station it last displayed. The level cell gets its text,
 * colour and background from the station's SJJB value.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.Water.WaterStation;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterListAdapter extends BaseAdapter
{

    /**
     * Replaced by the constructor's argument, so the initial empty list only matters until then. A
     * null argument makes getCount throw a NullPointerException.
     */
    private List<WaterStation> waterStationList =new ArrayList<>();
    /** 布局填充器 */
    private LayoutInflater inflater;

    public WaterListAdapter(Context mContext,List<WaterStation> waterStationList)
    {
        this.inflater = LayoutInflater.from(mContext);
        // The caller's list is stored as given. Changes the caller makes to it show up once the
        // adapter is told the data changed.
        this.waterStationList=waterStationList;
    }
    @Override
    public int getCount()
    {
        return waterStationList.size();
    }

    @Override
    public WaterStation getItem(int position)
    {
        return waterStationList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        // convertView is null only when the list has no row to recycle, so inflation and view
        // lookups happen once per visible row rather than once per bind.
        if (convertView == null)
        {
            holder = new Holder();

            // Passing parent with attachToRoot false lets the row's layout params resolve against
            // the list without adding the row to it, which the adapter contract forbids.
            view =inflater.inflate(R.layout.water_item, parent, false);

            holder.txtAQI_DJ=ToolsUtils.getAdapterView(view, R.id.txt_aqi_dj);
            holder.txtStaName=ToolsUtils.getAdapterView(view, R.id.txt_city_name);
            holder.txtS=ToolsUtils.getAdapterView(view, R.id.txt_wry_values);
            holder.txttIME=ToolsUtils.getAdapterView(view, R.id.txt_item_time);
            holder.txtPH=ToolsUtils.getAdapterView(view, R.id.txt_v_1);
            holder.txtAD=ToolsUtils.getAdapterView(view, R.id.txt_v_2);
            holder.txtGMSY=ToolsUtils.getAdapterView(view, R.id.txt_v_3);
            holder.txtRJY=ToolsUtils.getAdapterView(view, R.id.txt_v_4);

            // The holder rides on the row view, so the else branch recovers the same TextViews
            // without searching the view tree again.
            view.setTag(holder);

        } else
        {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        // Every text field is set unconditionally below, so a recycled row never keeps values from
        // the station it showed before.
        WaterStation station=getItem(position);
        // Each raw station field passes through StringUtils.removeAnyTypeStr before display.
        holder.txtStaName.setText(StringUtils.removeAnyTypeStr(station.STATIONNAME));
        holder.txtS.setText(StringUtils.removeAnyTypeStr(station.AREANAME));
        holder.txtPH.setText(StringUtils.removeAnyTypeStr(station.PH));
        holder.txtAD.setText(StringUtils.removeAnyTypeStr(station.AD));
        holder.txtGMSY.setText(StringUtils.removeAnyTypeStr(station.GMSY));
        holder.txtRJY.setText(StringUtils.removeAnyTypeStr(station.RJY));
        holder.txttIME.setText(StringUtils.removeAnyTypeStr(station.TimePoint));

        // Levels 1 to 6 become Ⅰ to Ⅵ, each with its own text colour and background. Any other
        // number shows "-" in grey #666666 with no background, as the layout gives it.
        switch (StringUtils.removeNullToInt(station.SJJB)){
            // Each branch sets text, colour and background together, because a recycled row may
            // still carry another level's styling. For example, SJJB of 3 gives "Ⅲ" in #ff7e00 on
            // zl_level_3.
            case 1:
                holder.txtAQI_DJ.setText("Ⅰ");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#00e400"));
                holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_1);
                break;
            case 2:
                holder.txtAQI_DJ.setText("Ⅱ");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#9dcd06"));
                holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_2);
                break;
            case 3:
                holder.txtAQI_DJ.setText("Ⅲ");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#ff7e00"));
                holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_3);
                break;
            case 4:
                holder.txtAQI_DJ.setText("Ⅳ");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#ff0000"));
                holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_4);
                break;
            case 5:
                holder.txtAQI_DJ.setText("Ⅴ");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#99004c"));
                holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_level_5);
                break;
            case 6:
                holder.txtAQI_DJ.setText("Ⅵ");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#7e0023"));
                holder.txtAQI_DJ.setBackgroundResource(R.drawable.zl_leve_6);
                break;
            default:
                holder.txtAQI_DJ.setText("-");
                holder.txtAQI_DJ.setTextColor(Color.parseColor("#666666"));
                // Resource id 0 removes any level drawable that a recycled row carried over from
                // an earlier position.
                holder.txtAQI_DJ.setBackgroundResource(0);
                break;
        }
        return view;
    }



    /**
     * Static, so it holds no reference to the adapter. It only caches the eight TextViews found
     * when the row was inflated.
     */
    private static class Holder {

        public TextView txtAQI_DJ,txttIME,txtStaName,txtS;
        public TextView txtPH,txtAD,txtGMSY,txtRJY;
    }
}
