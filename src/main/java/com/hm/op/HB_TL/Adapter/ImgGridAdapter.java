/*
 * Shows PhoneImgInfo records in a grid of pictures, each with a count label. The constructor
 * stores the list and reads ToolsUtils.getScreenSize once into sc. getView inflates or reuses a
 * cell and sizes its image from sc. It then sets the count and loads the picture with Glide from
 * the application's IMG_PATH joined to the record's PicUrl.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.PhoneImgInfo;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.List;

public class ImgGridAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneImgInfo> phoneImgInfos;
    private int[] sc;
    private LayoutInflater inflater;


    public ImgGridAdapter(Context context, List<PhoneImgInfo> phoneImgInfos) {
        this.phoneImgInfos = phoneImgInfos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sc = ToolsUtils.getScreenSize(context);
    }

    @Override
    public int getCount() {
        return phoneImgInfos.size();
    }

    @Override
    public PhoneImgInfo getItem(int position) {
        return phoneImgInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.phone_img_item, parent, false);
            holder.img = (ImageView) ToolsUtils.getAdapterView(convertView, R.id.img_img);
            holder.txtNum = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_num);
            // Width is sc[0] minus 40, divided by four, and height is 1.5 times that, both with
            // integer division: with sc[0] at 1080, width is 260 and height 390. The size is set
            // only on a new cell, and reused cells keep it.
            int width = (sc[0] - 40) / 4;
            int height = (width * 3) / 2;
            holder.img.getLayoutParams().width = width;
            holder.img.getLayoutParams().height = height;
            convertView.setTag(holder);
        } else holder = (Holder) convertView.getTag();

        PhoneImgInfo phoneImgInfo = getItem(position);
        if (phoneImgInfo != null) {
            // DZS passes "0" as the second argument to removeAnyTypeStr.
            holder.txtNum.setText(StringUtils.removeAnyTypeStr(phoneImgInfo.DZS, "0"));
            // centerCrop fills the fixed-size cell, and the placeholder shows until the image
            // loads.
            Glide.with(context)
                    .load(MainApplication.getInstance().IMG_PATH + StringUtils.removeAnyTypeStr(phoneImgInfo.PicUrl))
                    .centerCrop()
                    .placeholder(R.drawable.ic_att_picture)
                    .crossFade()
                    .into(holder.img);
        }
        return convertView;
    }

    private static class Holder {
        public ImageView img;
        public TextView txtNum;
    }
}
