/*
 * A banner carousel: it inflates a gallery above a row of dot indicators, shows a list of views
 * supplied by the caller, and can loop without end and step forward on a timer. setItems resets
 * the views, tips and flags, then picks a start position. Call setShowParams before setItems,
 * because getCount and the start position both read the loop flag. Auto-show runs on a Handler
 * that reposts its own Runnable. Touching the gallery pauses it and clears the shared
 * SlidingViewPager.isSlipping flag, and cancelAutoShowTask sets that flag again.
 */
package com.hm.op.HB_TL.View.Gallery;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hm.op.HB_TL.Activity_UI.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryHolder   extends RelativeLayout{
	public GalleryInViewPager gallery;
	int id = 0;
	public GalleryHolder(Context context) {
		super(context);
		initialViews();
	}
	public GalleryHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialViews();
	}
	public GalleryHolder(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initialViews();
	}
	private GallertAdapter galleryAdapter;
	private LinearLayout tipsholder;
	private int mLastSelectedPos = 0;
	 /**
     * 没有Tips的话就看不到，默认用图片
     */
    private int resIdSelected;
    private int resIdUnselected;
    private Handler myHanlder;
    private List<View> lineViews;
    private List<ImageView> tipsViewList;
	private SparseBooleanArray downloadSuccess;
    /**
     * In loop mode the adapter reports Integer.MAX_VALUE items and maps positions back by modulo.
     * Auto mode drives the timed advance.
     */
    private boolean bLoopShow=false,bAutoShow=false;
    private long millisDelay=0;
    private Runnable autoShowTask;
    private void initialViews(){
    	LayoutInflater.from(getContext())
		.inflate(R.layout.user_view_galleryholder, this);
    	gallery=(GalleryInViewPager) findViewById(R.id.galleryholder_gallery);
    	gallery.setVerticalFadingEdgeEnabled(false);
    	gallery.setHorizontalFadingEdgeEnabled(false);
    	gallery.setUnselectedAlpha(1);
    	tipsholder=(LinearLayout) findViewById(R.id.galleryholder_tips);
    	resIdSelected=R.drawable.doc_true;
		resIdUnselected=R.drawable.doc_false;
		lineViews=new ArrayList<View>();
		galleryAdapter=new GallertAdapter();
		gallery.setAdapter(galleryAdapter);
    }
	public void setItems(List<View> newItems) {
		lineViews.clear();
		lineViews.addAll(newItems);
		// The tips list is created here. initialTips, setTipsOnSelected and setSelectedItemIndex
		// all need it, so setItems must run before them.
		tipsViewList=new ArrayList<ImageView>(newItems.size());
		// Fresh flags are empty; auto-show reads an unmarked position as shown and advances to it.
		downloadSuccess=new SparseBooleanArray(newItems.size());
		galleryAdapter.notifyDataSetChanged();
		handleAutoShow();
		initialTips();
		//循环时取最大值一半以下、列表长度的整数倍作为起始位置，否则从0开始
		int selPos=bLoopShow?Integer.MAX_VALUE/2:0;
		// Example with four items in loop mode: selPos starts at 1073741823 and firPos is
		// 1073741823 % 4 = 3, so selPos becomes 1073741820. That is a multiple of 4, so it maps to
		// item 0 and leaves room to scroll both ways. An empty list skips the modulo, so nothing
		// is divided by zero.
		int firPos=lineViews.size()==0?0:selPos%lineViews.size();
		selPos-=firPos;
		if(selPos>=0){
			gallery.setSelection(selPos);
		}
	}
	/**
	 * The timer settings apply at once. The loop flag is read live by getCount, but the adapter is
	 * not notified here, so the start position only changes on the next setItems.
	 */
	public void setShowParams(boolean loopShow,boolean autoShow,int millisDelay) {
		this.bLoopShow=loopShow;
		this.bAutoShow=autoShow;
		this.millisDelay=millisDelay;
		//每次改变设置都重写运行一次方法
		handleAutoShow();
	}
	private void handleAutoShow(){
		// Nothing to show, so a running timer is stopped and none is started.
		if(lineViews.size()==0){
			cancelAutoShowTask();
			return;
		}
		if(bAutoShow){
			startAutoShowTask();
		}else{//不能循环就去除掉
			cancelAutoShowTask();
		}
	}
	private void startAutoShowTask(){
		if(autoShowTask==null){
			autoShowTask=new Runnable() {
				@Override
				public void run() {
					//自动播放已关闭则不再继续
					if(!bAutoShow){
						return;
					}else{
						int curSel=gallery.getSelectedItemPosition();
						
						//走下一个
						curSel++;
						// When not looping, the index wraps to 0 after the last item. For example,
						// with three items and selection 2, the next index is 3 % 3 = 0. In loop
						// mode the count is Integer.MAX_VALUE, so the index just keeps rising.
						curSel=curSel%galleryAdapter.getCount();
						// A position flagged false is not selected on this tick. The task still
						// reposts and tries it again on the next tick.
						if(downloadSuccess.get(curSel,true) ){
							gallery.setSelection(curSel,true);
						}
						// The task reposts itself, so it keeps running until cancelAutoShowTask
						// removes it or bAutoShow turns false.
						myHanlder.postDelayed(this, millisDelay);
					}
				}
			};
		}
		if(myHanlder==null){
			myHanlder=new Handler();
		}
		// Removing any pending copy first keeps at most one queued. Without this, each attach,
		// settings change or touch-up would add another copy and speed up the rotation.
		cancelAutoShowTask();
		myHanlder.postDelayed(autoShowTask,millisDelay);
	}
	private void cancelAutoShowTask(){
		if(myHanlder!=null&&autoShowTask!=null){
			myHanlder.removeCallbacks(autoShowTask);
			// This re-enables swiping on every SlidingViewPager, undoing the touch listener. It is
			// skipped if no task was ever started.
			SlidingViewPager.isSlipping= true;
		}
	}
	private class GallertAdapter	extends BaseAdapter{
		@Override
		public int getCount() {
			// An empty list reports 0 even in loop mode, so getItem and getView never take a
			// modulo by zero.
			if(bLoopShow&&lineViews.size()>0){
				return Integer.MAX_VALUE;
			}else{
				return lineViews.size();
			}
		}
		public Object getItem(int position) {
			return lineViews.get(position%lineViews.size());
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null){
				holder = (ViewHolder) convertView.getTag();
			}else {
				holder = new ViewHolder();
				convertView= new LinearLayout(getContext());
				convertView.setTag(holder);
			}
			position=position%lineViews.size();
			// The stored view itself is returned for every position that maps to it; convertView
			// is not used for the result.
			return lineViews.get(position);
		}
		private class ViewHolder{
		}
	}
	private void initialTips(){
		tipsholder.removeAllViews();
		tipsViewList.clear();
		for(int temp=0;temp<lineViews.size();temp++){
			addNewTip();
		}
		gallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				//触摸时禁止外层ViewPager滑动，按下暂停自动播放，抬起恢复
				SlidingViewPager.isSlipping= false;
				if(MotionEvent.ACTION_DOWN==event.getAction()){
					cancelAutoShowTask();
				}else if(MotionEvent.ACTION_UP==event.getAction()||MotionEvent.ACTION_CANCEL==event.getAction()){
					handleAutoShow();
				}
				return false;//不消费事件
			}
		});
		setTipsOnSelected(0);
	}
	public int getCurrentItemIndex(){
		return mLastSelectedPos;
	}
	/**
	 * The list must not be empty, because the tip index is pos modulo the list size. pos may be an
	 * adapter position in the looped range.
	 */
	public void setSelectedItemIndex(int pos){
		
		 gallery.setSelection(pos);
		 setTipsOnSelected(pos%lineViews.size());
	}
	
	private void addNewTip(){
		ImageView tipImg;
		tipImg = new ImageView(getContext());
		tipImg.setImageResource(resIdUnselected);
		tipImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 0, 10, 0);
				 tipImg.setLayoutParams(layoutParams);
		tipsViewList.add(tipImg);
		tipsholder.addView(tipImg);
	}
	private void setTipsOnSelected(int tipPositionSelected){
		
		mLastSelectedPos=tipPositionSelected ;
		for (int i = 0; i < tipsViewList.size(); i++) {
			ImageView iconPoint = tipsViewList.get(i);
			if (i == tipPositionSelected) {
				iconPoint.setImageResource(resIdSelected);
			} else {
				iconPoint.setImageResource(resIdUnselected);
			}
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handleAutoShow();
	}
	@Override
	protected void onDetachedFromWindow() {
		// The self-reposting task holds this view and its screen, so it stops while off the window.
		cancelAutoShowTask();
		super.onDetachedFromWindow();
	}

	
	/**
	 * New ids apply only to tips built or redrawn after this call. The current dots keep their
	 * image until then.
	 */
	public void setDefaultTipBk(int idSelected,int idUnselected){
		resIdSelected=idSelected;
		resIdUnselected=idUnselected;
	}
	public void setParentIfInViewPager(ViewPager parentViewPager){
		if(gallery!=null){
			gallery.setViewPagerParent(parentViewPager);
		}
	}
	public void setOnItemClickerLis(AdapterView.OnItemClickListener l) {
		if(gallery!=null){
			gallery.setOnItemClickListener(l);
		}
	}
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
		if(gallery!=null){
			gallery.setOnItemSelectedListener(listener);
		}
	}
}
