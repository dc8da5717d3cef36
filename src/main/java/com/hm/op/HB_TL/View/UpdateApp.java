/*
 * A new-version prompt filled from an AppInfo that forwards the user's choice to a callback. The
 * update option passes the same AppInfo back, and any other clicked view calls later(). The dialog
 * dismisses itself before either callback runs.
 */
package com.hm.op.HB_TL.View;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.AppInfo;

/**
 * 新版本提示对话框：立即更新 / 以后再说
 */
public class UpdateApp extends Dialog implements View.OnClickListener {

    public interface UpdateAppInterface {
        void update(AppInfo info);

        void later();
    }

    private final AppInfo appInfo;
    private final UpdateAppInterface appInterface;

    public UpdateApp(Activity context, AppInfo appInfo, UpdateAppInterface appInterface) {
        super(context, R.style.dialog_default_style);
        this.appInfo = appInfo;
        this.appInterface = appInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are filled in onCreate, so appInfo must be non-null with its fields set before
        // the dialog is shown.
        setContentView(R.layout.update_app);
        ((TextView) findViewById(R.id.txt_version)).setText("发现新版本（版本号 " + appInfo.apkVersion + "）");
        ((TextView) findViewById(R.id.txt_info)).setText(appInfo.updateInfo);
        findViewById(R.id.txt_update).setOnClickListener(this);
        findViewById(R.id.txt_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.txt_update) {
            appInterface.update(appInfo);
        } else {
            appInterface.later();
        }
    }
}
