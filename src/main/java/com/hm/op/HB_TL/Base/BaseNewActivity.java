/*
 * Concrete activity base, the same as BaseActivity except that it never calls setContentView and
 * has no getLayoutId. The layout has to come from x.view().inject(this), which in xUtils reads the
 * subclass's @ContentView annotation. After tinting the status bar from KITKAT on, onCreate
 * injects views, gets the input method service, registers with MainApplication, and opens the
 * "HB_TL" preferences and a progress HUD. finish and onDestroy each unregister the activity.
 */
package com.hm.op.HB_TL.Base;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.Utils.SystemBarTintManager;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activity 基类
 */
public class BaseNewActivity extends AppCompatActivity {

    /**
     * These are the same key and value strings as in BaseActivity, so subclasses of either base
     * read results the same way. Nothing in this class uses them.
     */
    protected final String ERROR_MESSAGE_KEY="errorMessage";
    protected final String SUCCESS_MESSAGE_KEY="success";
    protected final String Status="Status";
    protected final String BZ="BZ";
    protected final String Result="Result";
    protected final String Success="Success";
    protected final String Fail="Fail";
    protected InputMethodManager im;
    protected LoadingDialogView mLoadingView;
    protected SVProgressHUD mSVProgressHUD;
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;

    /**
     * Bound only if the layout injected in onCreate contains these ids.
     */
    @ViewInject(R.id.img_btn_left)
    protected ImageView ivLeft;

    @ViewInject(R.id.txt_title_top)
    protected TextView txtTitle;

    @ViewInject(R.id.img_btn_right)
    protected ImageView ivRight;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		/* 设置状态栏颜色 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.my_color);// 通知栏所需颜色
        }
        // 注入xUtils框架
        x.view().inject(this);
        /* 获取输入法服务 */
        this.im = (InputMethodManager) this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Registration is undone in both finish and onDestroy.
        MainApplication.getInstance().addActivity(this);
        // 获取SharedPreferences对象(存储参数使用)
        mSharedPreferences = getSharedPreferences("HB_TL", MODE_PRIVATE);
        // Edits through this shared editor persist only after a commit or apply.
        mEditor = mSharedPreferences.edit();
        mSVProgressHUD =new SVProgressHUD(this);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the activity when it is destroyed without going through finish.
        MainApplication.getInstance().deleteActivity(this);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Unregisters the activity right away on finish, before onDestroy runs.
        MainApplication.getInstance().deleteActivity(this);
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on=true ORs in the translucent-status bit; false masks it out. Other flags are
        // untouched.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 初始化布局控件
     */
    protected void initView(){};

    /**
     * 初始化布局控件上显示的数据
     */
    protected void initData(){};

    /**
     * 获取数据
     */
    protected void getData(){};

    /**
     * 初始化
     */
    protected void init(){};
}
