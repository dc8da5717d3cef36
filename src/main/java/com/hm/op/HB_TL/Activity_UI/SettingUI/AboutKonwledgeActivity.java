/*
 * Static page that shows the about_konwledge layout under the shared title bar with the title
 * "相关知识". The right icon is hidden, and the left button finishes the activity.
 */
package com.hm.op.HB_TL.Activity_UI.SettingUI;

import android.os.Bundle;
import android.view.View;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;

import org.xutils.view.annotation.Event;

/**
 * 相关知识：空气质量知识（布局 air_know）
 */
public class AboutKonwledgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("相关知识");
        ivRight.setVisibility(View.INVISIBLE);
    }

    @Event({R.id.img_btn_left})
    private void onViewClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_konwledge;
    }
}
