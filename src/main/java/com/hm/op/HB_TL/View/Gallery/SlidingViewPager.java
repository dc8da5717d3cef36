/*
 * A ViewPager whose swiping turns off through one static flag shared by every instance. When
 * isSlipping is false, the pager neither intercepts nor handles touches, so its children get the
 * whole gesture.
 */
package com.hm.op.HB_TL.View.Gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingViewPager extends ViewPager {
	public static boolean isSlipping =true;
	public SlidingViewPager(Context context) {
		super(context);
	}

	public SlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isSlipping) {
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isSlipping) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * This writes the static flag, so it affects every instance, not just this one.
	 */
	public void setSlipping(boolean isSlipping) {
		SlidingViewPager.isSlipping = isSlipping;
	}
}
