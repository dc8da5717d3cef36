/*
 * Runs a registration screen where the user enters a phone number, a verification code, a
 * password, its confirmation and an optional email, and the register button's look switches as
 * soon as the four required fields are all non-empty. Tapping the send label checks the phone
 * number and posts it to the code endpoint; a success reply sets the shared countdown time to
 * n_time. A background thread started in init decrements that countdown each second, and the
 * main-thread handler renders it on the label. Tapping register checks every field again, posts a
 * SysSspuser as JSON, and on success publishes a RegiterEvent over EventBus and closes the
 * activity.
 */
package com.hm.op.HB_TL.Activity_UI;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Base.BaseNewActivity;
import com.hm.op.HB_TL.Bean.MessageEventBean.RegiterEvent;
import com.hm.op.HB_TL.Bean.SysSspuser;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.ClearableEditTextWithIcon;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.register_user_activity)
public class RegisterUserActivity extends BaseNewActivity {

    /**
     * Set to the activity itself in init and used for toasts, the network check and the loading
     * dialog.
     */
    private Context context;

    @ViewInject(R.id.ed_yx)
    private ClearableEditTextWithIcon editTextEmail; //邮箱
    @ViewInject(R.id.ed_yfm)
    private ClearableEditTextWithIcon editTextYFM; //手机号码
    @ViewInject(R.id.ed_yzm)
    private EditText editTextYZM;
    @ViewInject(R.id.ed_mm)
    private EditText editTextMM;
    @ViewInject(R.id.ed_qrmm)
    private ClearableEditTextWithIcon editTextQRMM;
    @ViewInject(R.id.txt_send)
    private TextView txtSendYZM;
    @ViewInject(R.id.txt_register)
    private TextView txtRegister;

    /**
     * Seconds left before another code may be requested; written by the timer thread and by the
     * send callback, both inside a lock on the activity instance. Once the thread starts it keeps
     * decrementing, so after a countdown the value goes negative, which sendYzm treats the same as
     * zero.
     */
    private int time=0;         //发送验证码时间(/秒)
    /**
     * Length of the cooldown in seconds, copied into time only when the code request succeeds.
     */
    private final int n_time=60;        //发送验证码时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the setup steps in a fixed order: init starts the timer thread, then initView
        // attaches the text watchers to the injected views, then the remaining hooks run.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        this.context=this;
        //实例化线程
        Thread thread = new Thread(new ThreadShow());
        //启动线程
        thread.start();
    }

    @Override
    protected void initView() {
        super.initView();
        // Draws the send label underlined so it reads as a link; txtTitle and ivRight come from
        // BaseNewActivity.
        txtSendYZM.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        txtTitle.setText("用户注册");
        ivRight.setVisibility(View.INVISIBLE);

        // The four watchers share the same rule: each reads the field that changed from s and the
        // other three from their views, so the button state is recomputed in full whatever is
        // typed. The email field has no watcher because it is optional.
        editTextYFM.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A field counts as filled only if it is non-empty after trim and
                // StringUtils.removeAnyTypeStr, the same test registerUser applies later.
                boolean hasPhone = !"".equals(StringUtils.removeAnyTypeStr(s.toString().trim())); //手机号码
                boolean hasCode = !"".equals(StringUtils.removeAnyTypeStr(editTextYZM.getText().toString().trim())); //验证码
                boolean hasPwd = !"".equals(StringUtils.removeAnyTypeStr(editTextMM.getText().toString().trim())); //输入密码
                boolean hasConfirm = !"".equals(StringUtils.removeAnyTypeStr(editTextQRMM.getText().toString().trim())); //确认密码
                // This only changes the button's background and text colour; the button stays
                // clickable, and registerUser still checks each field itself.
                if (hasPhone && hasCode && hasPwd && hasConfirm) {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_yes);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_white));
                } else {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_not);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_zt_not));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int index, int before, int count) {

            }
        });
        editTextYZM.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean hasPhone = !"".equals(StringUtils.removeAnyTypeStr(editTextYFM.getText().toString().trim())); //手机号码
                boolean hasCode = !"".equals(StringUtils.removeAnyTypeStr(s.toString().trim())); //验证码
                boolean hasPwd = !"".equals(StringUtils.removeAnyTypeStr(editTextMM.getText().toString().trim())); //输入密码
                boolean hasConfirm = !"".equals(StringUtils.removeAnyTypeStr(editTextQRMM.getText().toString().trim())); //确认密码
                if (hasPhone && hasCode && hasPwd && hasConfirm) {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_yes);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_white));
                } else {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_not);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_zt_not));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int index, int before, int count) {

            }
        });
        editTextMM.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean hasPhone = !"".equals(StringUtils.removeAnyTypeStr(editTextYFM.getText().toString().trim())); //手机号码
                boolean hasCode = !"".equals(StringUtils.removeAnyTypeStr(editTextYZM.getText().toString().trim())); //验证码
                boolean hasPwd = !"".equals(StringUtils.removeAnyTypeStr(s.toString().trim())); //输入密码
                boolean hasConfirm = !"".equals(StringUtils.removeAnyTypeStr(editTextQRMM.getText().toString().trim())); //确认密码
                if (hasPhone && hasCode && hasPwd && hasConfirm) {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_yes);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_white));
                } else {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_not);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_zt_not));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int index, int before, int count) {

            }
        });
        editTextQRMM.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean hasPhone = !"".equals(StringUtils.removeAnyTypeStr(editTextYFM.getText().toString().trim())); //手机号码
                boolean hasCode = !"".equals(StringUtils.removeAnyTypeStr(editTextYZM.getText().toString().trim())); //验证码
                boolean hasPwd = !"".equals(StringUtils.removeAnyTypeStr(editTextMM.getText().toString().trim())); //输入密码
                boolean hasConfirm = !"".equals(StringUtils.removeAnyTypeStr(s.toString().trim())); //确认密码
                if (hasPhone && hasCode && hasPwd && hasConfirm) {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_yes);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_white));
                } else {
                    txtRegister.setBackgroundResource(R.drawable.bg_login_not);
                    txtRegister.setTextColor(ToolsUtils.getColor(R.drawable.color_select_zt_not));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int index, int before, int count) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Event(value = {R.id.img_btn_left,R.id.txt_send,R.id.txt_register})
    private void onViewClick(View view){
        // The xUtils @Event annotation binds the back arrow, the send label and the register label
        // to this one handler.
        switch (view.getId()) {
            case R.id.img_btn_left: //返回
                finish();
                break;
            case R.id.txt_send: //发送验证码
                sendYzm();
                break;
            case R.id.txt_register:
                registerUser();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendYzm() {
        // The phone number is checked here before any request so the cooldown is never started for
        // an input the server would refuse.
        String mobile=StringUtils.removeAnyTypeStr(editTextYFM.getText().toString().trim());        //获取输入的手机号码
        if("".equals(mobile)){
            ToolsUtils.showMsg(context,"手机号码不可为空！");
            return;
        }
        if(!ToolsUtils.isMobileNO(mobile)){
            ToolsUtils.showMsg(context,"手机号码格式错误！");
            return;
        }
        // A value of zero or below means no cooldown is running. For example, 20 seconds after a
        // successful send, time is 40 and the user sees "40秒后重试！".
        if(time<=0){
            sendMsg(mobile);
        }else {
            ToolsUtils.showMsg(context,time+"秒后重试！");
        }
    }

    /**
     * Requires a network connection; otherwise it only shows err_network and the cooldown stays
     * unchanged.
     */
    private void sendMsg(final String mobile){
        boolean isNet=ToolsUtils.isConnectInternet(context);
        if(isNet){
            // The loading dialog is created lazily, once, and reused by both this request and
            // registerUser.
            if(mLoadingView==null){
                mLoadingView=new LoadingDialogView(context);
            }
            mLoadingView.show();
            RequestParams params = new RequestParams("http://172.16.10.201:9015/bbxzsp/appSsp/getYzm");
            Map<String, String> map=new HashMap<String, String>();
            map.put("mobile",mobile);
            // The phone number travels as a JSON object inside a single form field named json, the
            // same wrapping the register request uses.
            String json=JSONObject.toJSONString(map);
            params.addBodyParameter("json",json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String str) {
                    String result= StringUtils.removeAnyTypeStr(str);
                    ToolsUtils.showLog("发送验证码返回结果",">>"+result);
                    if(!"".equals(result)){
                        JSONObject jsonObject=JSONObject.parseObject(result);
                        // Only the presence of a success key is tested, not its value. The
                        // cooldown starts only on this branch, so after an error reply the user
                        // can ask for a new code at once.
                        if(jsonObject.containsKey("success")){
                            // Locks on the activity, as the timer thread does, so this write and
                            // the thread's decrement do not interleave.
                            synchronized (RegisterUserActivity.this) { time=n_time; }
                            ToolsUtils.showMsg("验证码已发送，请注意查收！");
                        }else if(jsonObject.containsKey("errorMessage")){
                            ToolsUtils.showMsg(jsonObject.getString("errorMessage"));
                        }else{
                            ToolsUtils.showMsg("验证码发送异常！");
                        }
                    }else{
                        ToolsUtils.showMsg("验证码发送异常！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any transport or callback error shows a generic message; the dialog is
                    // closed by onFinished, not here.
                    ToolsUtils.showMsg(context,R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if(mLoadingView!=null) {
                        mLoadingView.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    // Dismissal is left to onFinished and onCancelled, so the dialog closes
                    // however the request ends.
                    if(mLoadingView!=null) {
                        mLoadingView.dismiss();
                    }
                }
            });
        }else {
            ToolsUtils.showMsg(R.string.err_network);
        }
    }

    /**
     * 调用后台用户注册接口
     */
    private void registerUser() {
        // The connection is checked before the fields, so when offline no field errors are shown,
        // only err_network.
        boolean isNet=ToolsUtils.isConnectInternet(context);
        if(isNet){
            // The checks run in form order and stop at the first failure, so the user sees only
            // one message at a time.
            final String mobile=StringUtils.removeAnyTypeStr(editTextYFM.getText().toString().trim());        //获取输入的手机号码
            if("".equals(mobile)){
                ToolsUtils.showMsg(context,"手机号码不可为空！");
                return;
            }
            if(!ToolsUtils.isMobileNO(mobile)){
                ToolsUtils.showMsg(context,"手机号码格式错误！");
                return;
            }
            final String yzm=StringUtils.removeAnyTypeStr(editTextYZM.getText().toString().trim()); //获取输入的验证码
            if("".equals(yzm)){
                ToolsUtils.showMsg(context,"验证码不可为空！");
                return;
            }
            final String mm=StringUtils.removeAnyTypeStr(editTextMM.getText().toString().trim()); //获取输入的密码
            if("".equals(mm)){
                ToolsUtils.showMsg(context,"密码不可为空！");
                return;
            }
            final String qrmm=StringUtils.removeAnyTypeStr(editTextQRMM.getText().toString().trim()); //获取输入的确认密码
            if("".equals(qrmm)){
                ToolsUtils.showMsg(context,"确认密码不可为空！");
                return;
            }
            // The comparison uses the trimmed and cleaned values, so the two inputs only have to
            // match after that processing.
            if(!mm.equals(qrmm)){
                ToolsUtils.showMsg(context,"确认密码与密码不符！");
                return;
            }
            String email=StringUtils.removeAnyTypeStr(editTextEmail.getText().toString().trim());
            // An empty email is allowed and sent as an empty string; a non-empty one must pass
            // ToolsUtils.isEmail.
            if(!"".equals(email)){
                if(!ToolsUtils.isEmail(email)){
                    ToolsUtils.showMsg(context,"邮箱格式错误！");
                    return;
                }
            }

            if(mLoadingView==null){
                mLoadingView=new LoadingDialogView(context);
            }
            mLoadingView.show();
            //开始调用用户注册接口
            RequestParams params = new RequestParams("http://172.16.10.201:9015/bbxzsp/appSsp/register");
            // The phone number is used as the user name, the login name and the mobile number; the
            // code is sent with the user so the server can check it in the same call.
            SysSspuser mUser=new SysSspuser();
            mUser.sspUserName=mobile;
            mUser.sspUserLoginname=mobile;
            mUser.sspMobile=mobile;
            mUser.sspPassword=mm;
            mUser.sspEmail=email;
            mUser.yzm=yzm;

            final String json=JSONObject.toJSONString(mUser);
            // Logs only the phone number, not the JSON with the password.
            ToolsUtils.showLog("注册信息",mobile+"");
            params.addBodyParameter("json",json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String str) {
                    String result= StringUtils.removeAnyTypeStr(str);
                    ToolsUtils.showLog("注册返回结果",">>"+result);
                    if(!"".equals(result)){
                        JSONObject jsonObject=JSONObject.parseObject(result);
                        // As in sendMsg, the key being present is enough to count as success.
                        if(jsonObject.containsKey("success")){
                            ToolsUtils.showMsg("恭喜您，注册成功！");
                            //注册成功，发送消息通知登录
                            RegiterEvent mRegiterEvent=new RegiterEvent();
                            // The event carries the phone number and password, so whatever listens
                            // on EventBus can go on to log in with them; sel is set to 1.
                            mRegiterEvent.sel=1;
                            mRegiterEvent.phoneNum=mobile;
                            mRegiterEvent.pwd=mm;
                            EventBus.getDefault().post(mRegiterEvent);
                            // Finishing after posting ends this screen, and with it the timer
                            // thread, whose loop checks isDestroyed.
                            finish();
                        }else if(jsonObject.containsKey("errorMessage")){
                            ToolsUtils.showMsg(jsonObject.getString("errorMessage"));
                        }else{
                            ToolsUtils.showMsg("注册服务异常！");
                        }
                    }else{
                        ToolsUtils.showMsg("注册服务异常！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToolsUtils.showMsg(context,R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if(mLoadingView!=null) {
                        mLoadingView.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if(mLoadingView!=null) {
                        mLoadingView.dismiss();
                    }
                }
            });
        }else {
            ToolsUtils.showMsg(R.string.err_network);
        }
    }



    @Override
    protected void getData() {
        super.getData();

    }


    //计时线程
    //定义Handler
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The timer thread sends only what code 1; any other message is ignored.
            if(msg.what==1){
                //更新界面
                if (time<=0){
                    txtSendYZM.setText("发送验证码");
                }else {
                    txtSendYZM.setText("验证码（"+time+"）");
                }
            }
        }
    };
    /**
     * Loops on a worker thread once per second for as long as the activity exists, whether or not
     * a countdown is running.
     */
    class ThreadShow implements Runnable{
        @Override
        public void run() {
            while (!isDestroyed()){
                try {
                    // Sleeping first means the first decrement comes one second after a send, so
                    // the label starts at n_time minus one.
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    // The decrement also happens when no countdown is running, which is why time
                    // falls below zero while the screen is idle.
                    synchronized (RegisterUserActivity.this) { time--; }
                    // A message is sent only while time is zero or above, so the label is updated
                    // once per second during a countdown and then stops, with no handler work
                    // while idle.
                    if(time>=0){
                        //通过handler发送信息
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    // Any exception, including an interrupted sleep, is printed and the loop
                    // carries on until the activity is destroyed.
                    e.printStackTrace();
                }
            }
        }
    }
    //end 计时线程
}
