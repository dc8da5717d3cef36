/*
 * Shows a fixed QR-code layout labelled with the app's version name, and closes when the view with
 * id m is tapped. It makes no network calls, and its initView, initData and getData only call the
 * base class.
 */
package com.hm.op.HB_TL.Activity_UI.SettingUI;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示二维码的图片
 */

public class ShowEWM_ImgActivity extends BaseActivity {


    @ViewInject(R.id.txt_bbh)
    private TextView txtBbh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
        initData();
    }

    @Override
    protected void init() {
        super.init();

        // If the version lookup throws, the trace is printed and the label is left unchanged, so
        // the screen still opens.
        try {
            PackageInfo packageInfo = ToolsUtils.getVersionName(ShowEWM_ImgActivity.this);
            // The label is "V " followed by the versionName; for example, 2.1 shows as "V 2.1".
            txtBbh.setText("V " + StringUtils.removeAnyTypeStr(packageInfo.versionName));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view with id m is the only click target, and tapping it closes the screen.
     */
    @Event({R.id.m})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.m:
                finish();
                break;
            default:


        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void getData() {
        super.getData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.show_ewm_img;
    }
}
