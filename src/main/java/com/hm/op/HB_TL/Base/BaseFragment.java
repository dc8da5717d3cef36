/*
 * Base support fragment that gives subclasses the same result-key constants as the activity bases,
 * plus a progress HUD and the "HB_TL" preferences, both created in onAttach from the host context.
 * Views and the three title-bar fields are bound by xUtils. onCreateView both inflates and
 * injects. onViewCreated injects only when a subclass's onCreateView skipped this one. The empty
 * init hooks are left for subclasses to call.
 */
package com.hm.op.HB_TL.Base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseFragment extends Fragment {

    protected  final String ERROR_MESSAGE_KEY="errorMessage";
    protected final String SUCCESS_MESSAGE_KEY="success";
    protected final String Status="Status";
    protected final String BZ="BZ";
    protected final String Result="Result";
    protected final String Success="Success";
    protected final String Fail="Fail";
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    /**
     * Records whether this class's onCreateView ran, so the view is injected exactly once.
     */
    private boolean injected = false;
    protected SVProgressHUD mSVProgressHUD;
    protected LoadingDialogView mLoadingView;
    @ViewInject(R.id.img_btn_left)
    protected ImageView ivLeft;

    @ViewInject(R.id.txt_title_top)
    protected TextView txtTitle;

    @ViewInject(R.id.img_btn_right)
    protected ImageView ivRight;

    /**
     * Context-dependent members are built here so they exist before any view callback uses them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSVProgressHUD =new SVProgressHUD(context);
        mSharedPreferences = context.getSharedPreferences("HB_TL", Context.MODE_PRIVATE);
        // 获取SharedPreferences.Editor对象(存储参数使用)
        mEditor = mSharedPreferences.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before inject, so onViewCreated knows the binding has already happened.
        injected=true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached only when a subclass overrides onCreateView without calling super. In that case
        // the subclass's own view is injected here.
        if (!injected) {
            x.view().inject(this, this.getView());
        }


    }

    /**
     * Only delegates to the superclass and adds no behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*获取数据*/
    protected  void getData(){}

    /*初始化数据/控件*/
    protected  void init(){}

    /*初始化数据*/
    protected  void initData(){}

    /*初始化控件*/
    protected void initView(){}
}
