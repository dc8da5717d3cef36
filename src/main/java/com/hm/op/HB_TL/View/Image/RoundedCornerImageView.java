package com.hm.op.HB_TL.View.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {

	/**
	 * Read after the super constructor, so getContext() is set; init() needs it for setRoundness.
	 */
	private final float density = getContext().getResources()
			.getDisplayMetrics().density;

	private float roundness;

	public RoundedCornerImageView(Context context) {
		super(context);
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Renders the view into an offscreen bitmap and keeps only pixels inside a rounded rectangle
	 * via SRC_IN. Allocates two ARGB_8888 bitmaps on every draw, e.g. 200x100 px is 80,000 bytes
	 * each. With a zero width or height, which createBitmap refuses, it draws as a plain ImageView.
	 */
	@Override
	public void draw(Canvas canvas) {
		int w = this.getWidth();
        int h = this.getHeight();
        if (w == 0 || h == 0) {
            super.draw(canvas);
            return;
        }
        
        //创建一个宽和高都和当前View一样的透明图片，用作遮罩
        Bitmap bitmap_mask = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        //创建一个和上面相同的图片
        Bitmap bitmap_draw = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        //建立两个画布，使用上面创建的两个图片
        Canvas canvas_mask = new Canvas(bitmap_mask);
        Canvas canvas_draw = new Canvas(bitmap_draw);
        
        Paint paint = new Paint();
        
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        
        super.draw(canvas_draw);//将当前view绘图到保存的临时Bitmap变量里
        //先将画布大小的区域涂成透明色
        canvas_mask.drawARGB(0, 0, 0, 0);
        //在新的图片画布上画一个圆角矩形
        canvas_mask.drawRoundRect(new RectF(0, 0, w, h), this.roundness, this.roundness, paint);
        //设置模式(这是核心)，在paint上原图片与遮罩图片均取交集，并且只在显示原图片（后画上去的内容）
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //在遮罩画布上绘制已经保存的图片
        canvas_mask.drawBitmap(bitmap_draw, 0, 0, paint);
        //重新建画笔
        paint = new Paint();
        //绘制新的图片
        canvas.drawBitmap(bitmap_mask, 0, 0, paint);
	}

	public float getRoundness() {
		return roundness / density;
	}

	/**
	 * Takes dp and stores pixels, e.g. density 2: 5 dp becomes a 10 px radius, and getRoundness
	 * returns 5.
	 */
	public void setRoundness(float roundness) {
		this.roundness = roundness*density;
	}

	private void init() {
		setRoundness(5);
	}

}
