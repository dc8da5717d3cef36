/*
 * Binds a list of WryStationInfo records to enterprise rows showing site name, pollutant, value,
 * category and a control-level tag. The constructor stores the caller's list and an inflater.
 * getView inflates or reuses a row, caches six views in a ViewHolder, then sets text, colors and
 * an icon from the record's fields. The SFCB flag chooses the value color and whether the icon
 * shows, and JKJB chooses the level tag.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.Wry.WryStationInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业列表
 */
public class EnterpriseListAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    // 内容数据
    private List<WryStationInfo> wryStationInfos = new ArrayList<>();


    public EnterpriseListAdapter(Context context, List<WryStationInfo> wryStationInfos) {
        inflater = LayoutInflater.from(context);
        this.wryStationInfos = wryStationInfos;
    }

    @Override
    public int getCount() {
        return wryStationInfos.size();
    }

    @Override
    public WryStationInfo getItem(int position) {
        return wryStationInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not record keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row's views are found once with findViewById and kept in its tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.enterprise_item, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.wry_name = (TextView) convertView
                    .findViewById(R.id.txt_wry_name);
            holder.value = (TextView) convertView
                    .findViewById(R.id.txt_values);
            holder.type = (TextView) convertView
                    .findViewById(R.id.txt_type_name);
            holder.jb = (TextView) convertView
                    .findViewById(R.id.txt_jb);
            holder.imgSS = (ImageView) convertView
                    .findViewById(R.id.img_ss);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WryStationInfo wryStationInfo = getItem(position);

        if (wryStationInfo != null) {
            //站点名称
            holder.name.setText(StringUtils.removeAnyTypeStr(wryStationInfo.WRYMC));
            //污染物
            holder.wry_name.setText(StringUtils.removeAnyTypeStr(wryStationInfo.ZYWRW, "-"));
            //数值
            holder.value.setText(StringUtils.removeAnyTypeStr(wryStationInfo.WRWSZ, "-"));
            //类型
            holder.type.setText(StringUtils.removeAnyTypeStr(wryStationInfo.WRYLBMC));

            // SFCB is compared as text against "1": a match colors the value #99004c and shows
            // img_ss, and anything else colors it #0099ff and hides it with GONE. Both branches
            // set visibility, so a reused row never keeps the icon from an earlier item.
            if ("1".equals(StringUtils.removeAnyTypeStr(wryStationInfo.SFCB))) {
                holder.value.setTextColor(Color.parseColor("#99004c"));
                holder.imgSS.setVisibility(View.VISIBLE);
            } else {
                holder.value.setTextColor(Color.parseColor("#0099ff"));
                holder.imgSS.setVisibility(View.GONE);
            }

            // JKJB is matched as a number from 1 to 4, each setting label, background and text
            // color. Any other number shows "-" in grey #666666.
            switch (wryStationInfo.JKJB) {
                case 1:
                    holder.jb.setText("国控");
                    holder.jb.setBackgroundResource(R.drawable.zl_level_3);
                    holder.jb.setTextColor(Color.parseColor("#ff7e00"));
                    break;//国控
                case 2:
                    holder.jb.setText("省控");
                    holder.jb.setBackgroundResource(R.drawable.zl_level_4);
                    holder.jb.setTextColor(Color.parseColor("#ff0000"));
                    break;//省控
                case 3:
                    holder.jb.setText("市控");
                    holder.jb.setBackgroundResource(R.drawable.zl_level_5);
                    holder.jb.setTextColor(Color.parseColor("#99004c"));
                    break;//市控
                case 4:
                    holder.jb.setText("县控");
                    holder.jb.setBackgroundResource(R.drawable.zl_leve_6);
                    holder.jb.setTextColor(Color.parseColor("#7e0023"));
                    break;//县控
                default:
                    holder.jb.setText("-");
                    holder.jb.setBackgroundResource(R.drawable.bg_map_null);
                    holder.jb.setTextColor(Color.parseColor("#666666"));
                    break;
            }
        }

        return convertView;
    }


    /**
     * A non-static inner holder, one per inflated row, stored in that row's tag.
     */
    class ViewHolder {
        TextView name, wry_name, value, type,jb;
        ImageView imgSS;
    }
}
