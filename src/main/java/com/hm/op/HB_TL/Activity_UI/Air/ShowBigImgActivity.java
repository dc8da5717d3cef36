/*
 * Shows one image full screen in a pinch-zoom view. The URL arrives in the imgUrl intent extra and
 * is normalised in init, where the load options are also built. initData then binds the URL to the
 * view through the xUtils image loader. onCreate calls init before initData, because the bind
 * needs both the URL and the options.
 */
package com.hm.op.HB_TL.Activity_UI.Air;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.View.Image.PinchImageView;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShowBigImgActivity extends BaseActivity {
    private Context context;
    private Intent intent;
    @ViewInject(R.id.pic)
    private PinchImageView dragImageView;
    private String imgUrl;
    private ImageOptions imageOptions;
    @Override
    protected int getLayoutId() {
        return R.layout.show_big_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
    }

    @Override
    protected void init() {
        super.init();
        context=this;
        intent=getIntent();
        // The raw extra first goes through StringUtils.toURLString and then through
        // removeAnyTypeStr. The result is the exact string handed to the image loader.
        imgUrl=StringUtils.removeAnyTypeStr(StringUtils.toURLString(intent.getStringExtra("imgUrl")));

        // Cropping is on and the image is stretched with FIT_XY. The same placeholder drawable
        // serves while loading and when the load fails.
        imageOptions=new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.ic_att_picture)
                .setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads asynchronously into the PinchImageView injected from the layout. Until the load
        // completes, or if it fails, the placeholder shows.
        x.image().bind(dragImageView,imgUrl,imageOptions);
    }

    @Override
    protected void getData() {
        super.getData();
    }
}
