/*
 * A dialog menu offering share and cancel. Either option dismisses it, and share also opens the
 * system chooser with a plain-text message. The caller supplies the theme.
 */
package com.hm.op.HB_TL.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hm.op.HB_TL.Activity_UI.R;

/**
 * 水环境页右上角弹出菜单：分享、取消
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.txt_share).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before the chooser opens; a click on any other view only
        // dismisses.
        dismiss();
        if (v.getId() == R.id.txt_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the app_name string followed by a fixed suffix.
            intent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.app_name) + "：水环境质量");
            getContext().startActivity(Intent.createChooser(intent, "分享"));
        }
    }
}
