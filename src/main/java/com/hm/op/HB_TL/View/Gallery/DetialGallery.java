/*
 * A Gallery that moves exactly one item per fling instead of coasting. Each fling is sent as a
 * single left or right D-pad key press, and the gallery takes every touch event away from its
 * child views.
 */
package com.hm.op.HB_TL.View.Gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class DetialGallery extends Gallery{
	public DetialGallery (Context context) {
		super(context);
	}

	public DetialGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// When x grows, the finger moved right, which means the previous item, so the fling
		// becomes DPAD_LEFT. A fling with no change in x goes right.
		if(isScrollingLeft(e1, e2)){
			keyCode=KeyEvent.KEYCODE_DPAD_LEFT;
		}else{
			keyCode=KeyEvent.KEYCODE_DPAD_RIGHT;
		}
        onKeyDown(keyCode, null);
        return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
