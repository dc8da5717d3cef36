/*
 * Base for popup windows. A subclass builds popupView and popupWindow in findView and sets them up
 * in initView. After that, show and dismiss act on the shared window, and each does nothing if the
 * window is null or already in the wanted state.
 */
package com.hm.op.HB_TL.View;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWinow基类
 */

public abstract class AbsPop {
	public Context context;
	public PopupWindow popupWindow;
	public int mode;// 0 表示中间显示 1、2 表示顶部居中显示（纵向偏移不同）
	public LayoutInflater inflater;
	public View popupView;

	public AbsPop(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract void findView();

	public abstract void initView();

	public void show() {
		if (popupWindow!=null&&!popupWindow.isShowing()) {
			switch (mode) {
			case 0:
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				break;
			case 1:
				popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
				break;
			case 2:
				popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
				break;
			// Any other mode skips showing, yet the input method mode below is still set.
			default:
				break;
			}
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		}
	}

	public void dismiss() {
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
