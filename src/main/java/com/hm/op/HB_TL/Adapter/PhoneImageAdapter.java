/*
 * Feeds a RecyclerView with picture cards, each showing a remote image, a position text and a
 * count, and reports a tap on the image to the PhoneImgItemClik given at construction. Data enters
 * only through replaceAll, which copies the items into the adapter's own list and redraws. Every
 * row is a OneViewHolder, which sizes its image when created and loads it with Glide when bound.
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
import com.hm.op.HB_TL.Bean.PhoneImgInfo;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 图片适配器
 */
public class PhoneImageAdapter extends RecyclerView.Adapter<PhoneImageAdapter.BaseViewHolder> {

    /**
     * Set by each OneViewHolder constructor from context and read when setData decodes the
     * placeholder.
     */
    private Resources res;
    /**
     * Owned by the adapter; replaceAll copies the item references into it, so later edits to the
     * caller's list are not seen.
     */
    private List<PhoneImgInfo> dataList = new ArrayList<>();
    /**
     * Must be an Activity, because each holder casts it to read the display width.
     */
    private Context context;
    private PhoneImgItemClik imgItemClik;


    public interface PhoneImgItemClik {
        public void itemClick(PhoneImgInfo imgInfo);
    }

    public PhoneImageAdapter(Context context, PhoneImgItemClik imgItemClik) {
        this.context = context;
        this.imgItemClik=imgItemClik;
    }


    public void replaceAll(List<PhoneImgInfo> data) {
        dataList.clear();
        // Null or empty input leaves the list empty, and the notify still clears the view.
        if (data != null && data.size() > 0) {
            for (PhoneImgInfo phoneImgInfo : data) {
                dataList.add(phoneImgInfo);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is a OneViewHolder on the three layout.
        return new OneViewHolder(LayoutInflater.from(context).inflate(R.layout.three, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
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
         * Empty default; OneViewHolder overrides it, so onBindViewHolder reaches the real binding
         * through this call.
         */
        void setData(PhoneImgInfo imgInfo) {

        }
    }


    private class OneViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private TextView txtTime,txtNum;

        public OneViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            txtTime = (TextView) view.findViewById(R.id.txt_time);
            txtNum = (TextView) view.findViewById(R.id.txt_num);
            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            layoutParams.width = screenWidth / 3;
            // A random height between 200 and 600 pixels is chosen once per holder, so a recycled
            // holder keeps that height for whatever item it shows next.
            layoutParams.height = (int) (200+ Math.random()*400);
            ivImage.setLayoutParams(layoutParams);

            res = context.getResources();
        }

        void setData(final PhoneImgInfo imgInfo) {
            if(imgInfo!=null){
                // The image URL is the application's IMG_PATH followed by the converted, cleaned
                // PicUrl.
                String url= MainApplication.getInstance().IMG_PATH+StringUtils.removeAnyTypeStr(StringUtils.toURLString(imgInfo.PicUrl));
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_att_picture)
                        .crossFade()
                        .animate(R.anim.item_alpha_in)
                        .into(ivImage);
                txtTime.setText(StringUtils.removeAnyTypeStr(imgInfo.Position));
                txtNum.setText(StringUtils.removeAnyTypeStr(imgInfo.DZS, "0"));
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgItemClik.itemClick(imgInfo);
                    }
                });
                // The swatch comes from the placeholder drawable, not the loaded photo, so every
                // card gets the same background colour whenever a vibrant swatch exists; the
                // listener runs once generation finishes.
                Palette.from(BitmapFactory.decodeResource(res, R.drawable.ic_att_picture)).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {

                        Palette.Swatch vibrant = palette.getVibrantSwatch();
                        if (vibrant != null) {
                            ivImage.setBackgroundColor(vibrant.getRgb());
                        }
                    }
                });

            }
        }
    }


}
