/*
 * Builds a focusable, transparent popup from the air_know layout, sized to the screen, and reports
 * its showing and dismissal to an AirPop callback. The constructor runs findView before initView,
 * so the window exists before it is configured. show places the window through the base class and
 * then calls popShow. popDismiss comes from the window's dismiss listener, so every dismissal
 * reaches the callback.
 */
package com.hm.op.HB_TL.View;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Utils.ToolsUtils;

/**
 * 气象知识社会化分享采用PopWindows
 */
public class AirKnowledagePop extends AbsPop {
	private int[] screenSize = { 0, 0 };
	/**
	 * Shadows the base class inflater; both are made from the same context.
	 */
	private LayoutInflater inflater;
	private AirPop airPop;

	/**
	 * 
	 * @param context
	 * @param mode
	 *            0 居中显示
	 * @param airPop
	 *            弹窗显示与关闭的回调
	 */
	public AirKnowledagePop(Activity context, int mode, AirPop airPop) {
		super(context, mode);
		screenSize = ToolsUtils.getScreenSize(context);
		this.inflater = LayoutInflater.from(context);
		this.airPop = airPop;
		findView();
		initView();
	}

	@Override
	public void findView() {
		// Fallback size, used when getScreenSize reports zero; otherwise a 1080 by 1920 screen
		// gives 864 by 1280.
		int width = 650;
		int height = 550;
		if (screenSize[0] > 0) {
			width = screenSize[0] * 4 / 5;
		}
		if (screenSize[1] > 0) {
			height = screenSize[1] * 2 / 3;
		}
		popupView = inflater.inflate(R.layout.air_know, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView, width, height);
		}
	}

	@Override
	public void initView() {
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 颜色透明
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				airPop.popDismiss();
			}
		});
		popupWindow.update();
	}

	@Override
	public void show() {
		super.show();
		// Runs even when the base call showed nothing because the window was already showing.
		airPop.popShow();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface AirPop {
		void popShow();

		void popDismiss();
	}
}
