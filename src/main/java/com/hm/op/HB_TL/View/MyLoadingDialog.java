/*
 * A LoadingDialogView under its own name; the constructor only passes on the context.
 */
package com.hm.op.HB_TL.View;

import android.content.Context;

import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

/**
 * 地图页面的加载中对话框
 */
public class MyLoadingDialog extends LoadingDialogView {

    public MyLoadingDialog(Context context) {
        super(context);
    }
}
