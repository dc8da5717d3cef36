/*
 * Feeds ImgInfo records to a RecyclerView as image tiles with a time label and reports taps to a
 * callback. replaceAll copies a new list in and refreshes the view. onCreateViewHolder always
 * builds a OneViewHolder that sizes its image. onBindViewHolder passes each record to setData,
 * which loads the image with Glide, sets the time and click listener, and tints the background
 * from a Palette.
 */
package com.hm.op.HB_TL.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.Air.ImgInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.BaseViewHolder> {

    public interface ImgItemClik {
        void itemClick(ImgInfo imgInfo);
    }

    private Context context;
    private List<ImgInfo> dataList = new ArrayList<>();
    private ImgItemClik imgItemClik;
    private Resources res;

    public ImageAdapter(Context context, ImgItemClik imgItemClik) {
        this.context = context;
        this.imgItemClik = imgItemClik;
    }

    /**
     * Clears the adapter's own list and refills it element by element, so later changes to the
     * caller's list are not seen; null or empty input leaves it empty before the refresh.
     */
    public void replaceAll(List<ImgInfo> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            for (ImgInfo imgInfo : list) {
                dataList.add(imgInfo);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout and holder type whatever viewType is.
        return new OneViewHolder(LayoutInflater.from(context).inflate(R.layout.one, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base version does nothing; OneViewHolder overrides it.
         */
        void setData(ImgInfo imgInfo) {
        }

    }

    private class OneViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private TextView txtTime;

        public OneViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            // The context must be an Activity, since it is cast to one to read the display width.
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            // Width is a third of the display. Height is 200 plus a random share of 400, so from
            // 200 up to just under 600 px; a random value of 0.5 gives 400. The size is chosen
            // once per holder and stays with it when it is reused for another item.
            params.width = width / 3;
            params.height = (int) (200f + (Math.random() * 400f));
            ivImage.setLayoutParams(params);

            res = context.getResources();
        }

        @Override
        void setData(final ImgInfo imgInfo) {
            if (imgInfo != null) {
                String imgurl = StringUtils.removeAnyTypeStr(StringUtils.toURLString(imgInfo.ImgUrl));
                Glide.with(context)
                        .load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_att_picture)
                        .crossFade()
                        .animate(R.anim.item_alpha_in)
                        .into(ivImage);
                txtTime.setText(StringUtils.removeAnyTypeStr(imgInfo.ImgTime));

                // The listener is set on each bind so a reused holder reports its current record.
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgItemClik.itemClick(imgInfo);
                    }
                });


                // The palette is built from the placeholder drawable. When generation finishes
                // asynchronously, its vibrant color, if one exists, becomes the image background.
                Palette.from(BitmapFactory.decodeResource(res, R.drawable.ic_att_picture)).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch swatch = palette.getVibrantSwatch();
                        if (swatch != null) {
                            ivImage.setBackgroundColor(swatch.getRgb());
                        }
                    }
                });

            }
        }


    }


}
