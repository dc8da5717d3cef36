/*
 * Shows an array of label strings as a list of clickable text rows and reports the tapped string
 * to a callback. The constructor stores the array and the callback. getView inflates or reuses a
 * row, caches its TextView in a holder, then fills and wires that TextView for the current
 * position.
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
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

/**
 * 城市查询标签
 */
public class CityLableAdapter extends BaseAdapter {
    /**
     * Receives the original array element, not the text shown after StringUtils.removeAnyTypeStr.
     */
    public interface CityItemClick {
        void itemClick(String name);
    }

    private String[] lableInfos;
    private CityItemClick lableItemClick;
    private LayoutInflater inflater;


    public CityLableAdapter(Context context, String[] lableInfos, CityItemClick lableItemClick) {
        this.lableInfos = lableInfos;
        this.lableItemClick = lableItemClick;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lableInfos.length;
    }

    @Override
    public String getItem(int position) {
        return lableInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and the holder kept in the
        // tag spares repeated view lookups on reused rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lable_item, parent, false);
            holder.name = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        final String info = getItem(position);
        if (info != null) {
            holder.name.setText(StringUtils.removeAnyTypeStr(info));
            holder.name.setTextColor(Color.parseColor("#1c1c1c"));
            holder.name.setBackgroundResource(R.drawable.yj_n);
            // The listener is replaced on every bind so a recycled row reports its current label;
            // it sits on the TextView rather than on the whole row.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lableItemClick.itemClick(info);
                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
