/*
 * ImageView that scales with a two-finger gesture. Each scale step multiplies the view's current
 * scale, clamps it to 1 to 4, and applies it about the fingers' focus point. The view's own scale
 * transform changes, not the image matrix, so the whole view grows in place.
 */
package com.hm.op.HB_TL.View.Image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 双指缩放的图片：两指张开放大、捏合缩小（1 到 4 倍，围绕两指中点）
 */
public class PinchImageView extends ImageView {

    private final ScaleGestureDetector detector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // For example, a current scale of 3.5 with a factor of 1.2 gives 4.2, clamped to
                // 4; shrinking stops at 1. scaleX serves as the base for both axes, so they stay
                // equal.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event reaches the detector first; ImageView's own handling runs only if the
        // detector reports the event unused.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
