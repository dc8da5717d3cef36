/*
 * Shows a dialog, styled with the loading dialog theme, that writes the app's version name into a
 * text view when it is created, and keeps a default text if the version lookup fails.
 */
package com.hm.op.HB_TL.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Utils.ToolsUtils;

/**
 * 关于App对话框
 */
public class AboutApp extends Dialog implements View.OnClickListener {
	private TextView txt;
	private Context context;

	public AboutApp(Context context) {
		super(context, R.style.loadingDialogStyle);
		this.context = context;
	}

	private AboutApp(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.anout_app);
		// Stays as the shown text when getVersionName throws, since that exception is only printed
		// and not passed on.
		String version="未知";
		try {
			version=ToolsUtils.getVersionName(context).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		txt = (TextView) this.findViewById(R.id.txt_banben);
		txt.setText("Version：" + version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
