/*
 * A DetialGallery that stops an enclosing ViewPager from taking its gestures. On dispatch,
 * intercept and touch, it asks the parent pager not to intercept, then handles the event as usual.
 * Without setViewPagerParent it acts as a plain DetialGallery.
 */
package com.hm.op.HB_TL.View.Gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryInViewPager extends DetialGallery {
	ViewPager mViewPagerParent;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The request is repeated on every event because the framework resets the disallow request
		// at each new down gesture.
		if(mViewPagerParent!=null){
			mViewPagerParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
	public void setViewPagerParent(ViewPager p){
		mViewPagerParent=p;
	}
	public GalleryInViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GalleryInViewPager (Context context) {
		super(context);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(mViewPagerParent!=null){
			mViewPagerParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mViewPagerParent!=null){
			mViewPagerParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
