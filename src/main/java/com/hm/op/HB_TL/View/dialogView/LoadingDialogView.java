/*
 * A progress dialog built in code, with a spinner above a message (default "加载中..."). Touching
 * outside does not dismiss it, while the back key keeps Dialog's default cancel behaviour.
 */
package com.hm.op.HB_TL.View.dialogView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈与提示文字
 */
public class LoadingDialogView extends Dialog {

    public LoadingDialogView(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialogView(Context context, String message) {
        super(context);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding values are raw pixels, not dp, so the box shrinks visually on dense screens.
        layout.setPadding(48, 36, 48, 36);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        layout.addView(text);
        setContentView(layout);
    }
}
