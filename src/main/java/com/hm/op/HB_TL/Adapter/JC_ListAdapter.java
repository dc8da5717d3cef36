/*
 * Ranks monitoring sites by one pollutant and shows each site as a row with its rank, name, value
 * and a badge coloured by level. The constructor sorts the caller's list in place once, using the
 * comparator picked by type (0 AQI, 1 PM2.5, 2 PM10, 3 O3, 4 NO2, 5 SO2, 6 CO). It keeps both type
 * and asc so that getView reads the same field and numbers the ranks to match. Sorting happens
 * only at construction, so a list changed later is shown as it stands.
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
import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorAQIDepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorCODepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorNO2DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorO3DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorPM10DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorPM25DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorSO2DepartentInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.Collections;
import java.util.List;

public class JC_ListAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed, so the constructor's sort and reverse also reorder the
     * caller's list.
     */
    private List<SiteInfo> departents;
    private LayoutInflater inflater;
    /**
     * True ranks in ascending order; false reverses the sorted list and makes getView count ranks
     * down from the size.
     */
    private boolean asc = true;
    /**
     * Metric index 0–6; any other value leaves the list unsorted and, in getView, leaves the value
     * at 0.
     */
    private int type;

    public JC_ListAdapter(Context context, List<SiteInfo> departent,
            int type, boolean asc) {
        inflater = LayoutInflater.from(context);
        departents = departent;
        this.asc = asc;
        this.type=type;
        switch (type) {
            case 0:
                if(asc){
                    Collections.sort(departents, new ComparatorAQIDepartentInfo());
                }else {
                    // Descending order is the ascending sort followed by a reverse, so items the
                    // comparator ranks equal also end up in reversed relative order.
                    Collections.sort(departents, new ComparatorAQIDepartentInfo());
                    Collections.reverse(departents);
                }

                break;
            case 1:
                if(asc){
                    Collections.sort(departents, new ComparatorPM25DepartentInfo());
                }else {
                    Collections.sort(departents, new ComparatorPM25DepartentInfo());
                    Collections.reverse(departents);
                }

                break;
            case 2:
                if(asc){
                    Collections.sort(departents, new ComparatorPM10DepartentInfo());
                }else {
                    Collections.sort(departents, new ComparatorPM10DepartentInfo());
                    Collections.reverse(departents);
                }

                break;
            case 3:

                if(asc){
                    Collections.sort(departents, new ComparatorO3DepartentInfo());
                }else {
                    Collections.sort(departents, new ComparatorO3DepartentInfo());
                    Collections.reverse(departents);
                }

                break;
            case 4:

                if(asc){
                    Collections.sort(departents, new ComparatorNO2DepartentInfo());
                }else {
                    Collections.sort(departents, new ComparatorNO2DepartentInfo());
                    Collections.reverse(departents);
                }

                break;
            case 5:
                if(asc){
                    Collections.sort(departents, new ComparatorSO2DepartentInfo());
                }else {
                    Collections.sort(departents, new ComparatorSO2DepartentInfo());
                    Collections.reverse(departents);
                }

                break;
            case 6:
                if(asc){
                    Collections.sort(departents, new ComparatorCODepartentInfo());
                }else {
                    Collections.sort(departents, new ComparatorCODepartentInfo());
                    Collections.reverse(departents);
                }

                break;
        }


    }

    @Override
    public int getCount() {
        return departents.size();
    }

    @Override
    public SiteInfo getItem(int position) {
        return departents.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids follow the sorted order rather than identifying a
        // site.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SiteInfo info = getItem(position);
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its three TextViews in the tag; recycled
        // rows reuse them, so every field below is set on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.txt_jcd_name);
            holder.value = (TextView) convertView.findViewById(R.id.txt_sel_code_value);
            holder.px= (TextView) convertView.findViewById(R.id.txt_px);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ranks follow ascending order in both modes: with 5 sites sorted descending the rows read
        // 5, 4, 3, 2, 1, so the top row carries the largest rank.
        if(asc){
            holder.px.setText(""+(position+1));
        }else{
            holder.px.setText(""+(getCount()-position));
        }

        if (info != null) {
            holder.name.setText(StringUtils.removeAnyTypeStr(info.PositionName));
            // Stays 0 when type is outside 0–6, which then shows as "0" and is graded as 0.
            int num=0;
            switch (type) {
                case 0:
                    num=  StringUtils.removeNullToInt(info.AQI);
                    break;
                case 1:
                    num=  StringUtils.removeNullToInt(info.PM2_5);
                    break;
                case 2:
                    num=  StringUtils.removeNullToInt(info.PM10);
                    break;
                case 3:
                    num=  StringUtils.removeNullToInt(info.O3);
                    break;
                case 4:
                    num=  StringUtils.removeNullToInt(info.NO2);
                    break;
                case 5:
                    num=  StringUtils.removeNullToInt(info.SO2);
                    break;
                case 6:
                    num=  StringUtils.removeNullToInt(info.CO);
                    break;
            }
            // A negative number shows a dash instead of the value; CO (mg/m³, a decimal) shows as given.
            if(num>=0) {
                holder.value.setText(type == 6 ? StringUtils.removeAnyTypeStr(info.CO) : "" + num);
            }else{
                holder.value.setText("—");
            }

            // The colour comes from num, the converted integer, even for CO, where the text shows
            // the original string.
            int level = ToolsUtils.getJBby(num, 0, type);
            // Set on every bind so a recycled row never keeps another colour.
            holder.value.setTextColor(Color.parseColor("#ffffff"));
            switch (level) {
                case 1:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_one);
                    break;
                case 2:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_two);
                    break;
                case 3:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_three);
                    break;
                case 4:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_four);
                    break;
                case 5:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_five);
                    break;
                case 6:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_six);
                    break;
                case 7:
                    holder.value.setBackgroundResource(R.drawable.txt_bg_seven);
                    break;
                // Any level outside 1–7 overwrites the value already written above with a dash and
                // a neutral background, even for a non-negative number.
                default:
                    holder.value.setText("—");
                    holder.value.setBackgroundResource(R.drawable.txt_bg_null);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Holds a row's views in its tag so getView can skip findViewById on recycled rows.
     */
    class ViewHolder {
        public TextView name, value,px;
    }


}
