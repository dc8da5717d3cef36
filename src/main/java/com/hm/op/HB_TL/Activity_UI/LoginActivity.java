/*
 * Builds the login screen: a name field, a password field, a show-password checkbox and a login
 * button whose style switches between enabled and disabled as the fields fill. On start it fills
 * both fields from shared preferences. Pressing login checks the network and both fields, then
 * posts name and password as one JSON form field. A "success" reply stores the login state, posts
 * a LoginEvent and finishes with RESULT_OK. EventBus registration lasts from init to onDestroy, so
 * a RegiterEvent from the registration screen can fill the fields while this screen exists.
 */
package com.hm.op.HB_TL.Activity_UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.R;
import com.hm.op.HB_TL.Base.BaseNewActivity;
import com.hm.op.HB_TL.Bean.MessageEventBean.LoginEvent;
import com.hm.op.HB_TL.Bean.MessageEventBean.RegiterEvent;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.ClearableEditTextWithIcon;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录（请求接口：login）
 */
@ContentView(R.layout.user_login_acvitity)
public class LoginActivity extends BaseNewActivity {

    @ViewInject(R.id.ed_login_num)
    private ClearableEditTextWithIcon editTextWithIconPhone;
    @ViewInject(R.id.ed_login_pwd)
    private EditText editTextWithIconPwd;
    @ViewInject(R.id.cb_show)
    private CheckBox cbShow;
    @ViewInject(R.id.txt_login)
    private TextView txtLogin;

    /**
     * Set to this activity in init; used for the network check, the loading dialog and the
     * register intent.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init registers with EventBus and sets context, initView attaches the
        // text watchers, and initData then sets text that those watchers react to.
        init();
        initView();
        initData();
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        context = this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("用户登录");
        ivRight.setVisibility(View.INVISIBLE);

        // Any edit to the login name empties the password, so a password typed for one name is not
        // kept for another. Clearing it also fires the password watcher below, which resets the
        // button to its disabled style.
        editTextWithIconPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextWithIconPwd.setText("");
            }
        });
        editTextWithIconPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button style depends on both fields but is only recomputed on password
                // edits; name edits reach it through the clear above. The disabled look is used
                // when the password or the name is empty after trim and removeAnyTypeStr. For
                // example, name "abc" with password "  " trims to "", so the button stays
                // disabled.
                String sPwd = StringUtils.removeAnyTypeStr(s.toString().trim());
                if ("".equals(sPwd)) {
                    txtLogin.setBackgroundResource(R.drawable.bg_login_not);
                    txtLogin.setTextColor(ToolsUtils.getColor(R.drawable.color_select_zt_not));
                } else {
                    String sPhone = StringUtils.removeAnyTypeStr(editTextWithIconPhone.getText().toString().trim());
                    if ("".equals(sPhone)) {
                        txtLogin.setBackgroundResource(R.drawable.bg_login_not);
                        txtLogin.setTextColor(ToolsUtils.getColor(R.drawable.color_select_zt_not));
                    } else {
                        txtLogin.setBackgroundResource(R.drawable.bg_login_yes);
                        txtLogin.setTextColor(ToolsUtils.getColor(R.drawable.color_select_white));
                    }
                }
            }
        });
        // Applies the checkbox's starting state once, because the listener below only fires on
        // later changes.
        editTextWithIconPwd.setInputType(cbShow.isChecked() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        cbShow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editTextWithIconPwd.setInputType(isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The name must be set before the password: setting the name fires its watcher, which
        // clears the password, so swapping these two lines would always leave the password empty.
        // Missing keys default to "".
        editTextWithIconPhone.setText(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("USER_NAME", "")));
        editTextWithIconPwd.setText(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("USER_PWD", "")));
    }

    /**
     * xUtils binds clicks on these three view ids to this method.
     */
    @Event(value = {R.id.img_btn_left, R.id.txt_login, R.id.txt_zc})
    private void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_btn_left://左侧回退按钮
                finish();
                break;
            case R.id.txt_login://登录
                getData();
                break;
            case R.id.txt_zc://注册
                intent = new Intent(context, RegisterUserActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // Without a connection only the err_network message is shown. Otherwise the name is
        // checked, then the password, and the method returns at the first empty one, before any
        // dialog or request.
        if (ToolsUtils.isConnectInternet(context)) {
            final String phone = StringUtils.removeAnyTypeStr(editTextWithIconPhone.getText().toString().trim());
            if ("".equals(phone)) {
                ToolsUtils.showMsg("登录名不可为空！");
                return;
            }
            final String pwd = StringUtils.removeAnyTypeStr(editTextWithIconPwd.getText().toString().trim());
            if ("".equals(pwd)) {
                ToolsUtils.showMsg("登录密码不可为空！");
                return;
            }
            // Created on the first press and reused on later ones.
            if (mLoadingView == null) {
                mLoadingView = new LoadingDialogView(context);
            }
            mLoadingView.show();

            RequestParams params = new RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/login");
            Map<String, String> map = new HashMap<>();
            map.put("loginname", phone);
            map.put("password", pwd);
            // The body holds one form field "json" containing {"loginname":…,"password":…}
            // serialized by fastjson; only the login name goes to the log.
            String jStr = JSONObject.toJSONString(map);
            ToolsUtils.showLog("登录参数", "loginname=" + phone);
            params.addBodyParameter("json", jStr);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty reply gives the service-error message. An object with "success"
                    // logs in. Otherwise the server's "errorMessage" text is shown as is, and if
                    // that key is also absent the generic message is shown.
                    String my_result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("登录返回结果", ">>" + my_result);
                    if ("".equals(my_result)) {
                        ToolsUtils.showMsg("登录服务异常！");
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(my_result);

                        if (jsonObject.containsKey("success")) {
                            JSONObject succObjs = jsonObject.getJSONObject("success");

                            // Saves the logged-in flag, the name and the id from the success
                            // object; fastjson's getIntValue yields 0 when "id" is absent. The
                            // password key is removed, so the next initData fills an empty
                            // password.
                            mEditor.putBoolean("IS_LOGINED", true);
                            mEditor.putString("USER_NAME", phone);
                            mEditor.remove("USER_PWD"); // no password is kept in plain text
                            mEditor.putInt("USER_ID", succObjs.getIntValue("id"));
                            mEditor.commit();

                            // Other subscribers receive the LoginEvent with sel 1 before this
                            // screen closes; setResult comes before finish so the caller sees
                            // RESULT_OK.
                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.sel = 1;
                            EventBus.getDefault().post(loginEvent);

                            setResult(Activity.RESULT_OK);
                            finish();

                        } else if (jsonObject.containsKey("errorMessage")) {
                            ToolsUtils.showMsg(jsonObject.getString("errorMessage"));
                        } else {
                            ToolsUtils.showMsg("登录服务异常！");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The dialog is not dismissed here; xUtils calls onFinished after onSuccess,
                    // onError or onCancelled, and that closes it.
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (mLoadingView != null)
                        mLoadingView.dismiss();
                }

                @Override
                public void onFinished() {
                    if (mLoadingView != null)
                        mLoadingView.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(R.string.err_network);
        }
    }

    /**
     * Runs on the main thread because it writes to views. Only events with sel 1 fill the fields,
     * name first and password second for the same watcher reason as in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RegiterEvent event) {
        if (event == null) {
            ToolsUtils.showLog("注册回调", "null");
        } else {
            ToolsUtils.showLog("注册回调", "" + JSONObject.toJSONString(event));
            if (event.sel == 1) {
                editTextWithIconPhone.setText(StringUtils.removeAnyTypeStr(event.phoneNum));
                editTextWithIconPwd.setText(StringUtils.removeAnyTypeStr(event.pwd));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToolsUtils.showLog("mainActivity", "onDestroy");
        // Matches the register in init; without it the finished activity would stay subscribed to
        // EventBus.
        EventBus.getDefault().unregister(this);
    }

}
