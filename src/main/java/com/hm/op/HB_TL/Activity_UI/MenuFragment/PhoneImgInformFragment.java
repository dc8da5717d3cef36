/*
 * Menu page for phone reports. It inflates phone_img_inform, sets the shared title bar, shows the
 * stored district and street, and sends each of four rows to its own activity. onViewCreated calls
 * initView after super.onViewCreated, so the views of the inflated layout exist before initView
 * writes to them.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Activity_UI.SSP.AddSspActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.KotLinActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.PhoneImgListActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.MySSP_Activity;
import com.hm.op.HB_TL.Base.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机举报：环保举报、晒图、我要晒图、我的晒图
 */
public class PhoneImgInformFragment extends BaseFragment {

    @ViewInject(R.id.txt_address)
    private TextView txtAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_img_inform, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("手机举报");
        // INVISIBLE hides the right icon but keeps its space in the title bar layout.
        ivRight.setVisibility(View.INVISIBLE);
        // Uses the same key names that MainApplication.onLocationChanged stores after a geocoder
        // lookup; a missing key reads as "", so with neither key set the label shows a single
        // space.
        txtAddress.setText(mSharedPreferences.getString("District", "") + " " + mSharedPreferences.getString("Street", ""));
    }

    @Event({R.id.rl_hbjb, R.id.rl_st, R.id.rl_wyst, R.id.rl_myst})
    private void onViewClick(View view) {
        // Each of the four bound ids opens one activity; any other id falls through and starts
        // nothing.
        switch (view.getId()) {
            case R.id.rl_hbjb:
                startActivity(new Intent(getActivity(), KotLinActivity.class));
                break;
            case R.id.rl_st:
                startActivity(new Intent(getActivity(), PhoneImgListActivity.class));
                break;
            case R.id.rl_wyst:
                startActivity(new Intent(getActivity(), AddSspActivity.class));
                break;
            case R.id.rl_myst:
                startActivity(new Intent(getActivity(), MySSP_Activity.class));
                break;
        }
    }
}
