package com.hm.op.HB_TL.View;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and appearance hooks for a pull-to-refresh header: its pull, release and refreshing labels,
 * last-updated text, loading image and typeface.
 */
public interface ILoadingLayout {

	/**
	 * 设置"下拉刷新"的标签
	 * 
	 * @param pullLabel
	 *            拉动Label
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置"正在刷新"的标签
	 * 
	 * @param refreshingLabel
	 *            正在刷新的标签
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置"释放进行刷新"或是 "释放进行加载"的标签
	 * 
	 * @param releaseLabel
	 *            释放刷新标签或加载标签
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 为 "上次刷新的文本" 设置标签
	 * 
	 * @param label
	 *            the Label to set
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置自定义Drawable对象内置的加载图像。
	 * 
	 * @param imageDrawable
	 *            Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
	
	
	/** 
	     * 设置字体类型
	     * @param tf
	     */
	    public void setTextTypeface(Typeface tf);
}
