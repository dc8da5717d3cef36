/*
 * Base for Baidu map fragments that adds title-bar injection, the "HB_TL" preferences, a loading
 * dialog and an xUtils database handle. The dialog, preferences and database are all set up in
 * onAttach. Views are bound either in onCreateView, which falls back to the map view when the
 * subclass declares no layout, or in onViewCreated when a subclass bypasses that method. The
 * string constants and empty hooks mirror the other base classes.
 */
package com.hm.op.HB_TL.Base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.SupportMapFragment;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Config.FileConfig;
import com.hm.op.HB_TL.View.MyLoadingDialog;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseMapFragment extends SupportMapFragment {

    protected final String Status="Status";
    protected final String BZ="BZ";
    protected final String Result="Result";
    protected final String Success="Success";
    protected final String Fail="Fail";
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    /**
     * True once this class's onCreateView has injected, so onViewCreated does not inject a second
     * time.
     */
    private boolean injected = false;
    protected DbManager db;
    protected MyLoadingDialog mLoadingDialog;
    @ViewInject(R.id.img_btn_left)
    protected ImageView ivLeft;

    @ViewInject(R.id.txt_title_top)
    protected TextView txtTitle;

    @ViewInject(R.id.img_btn_right)
    protected ImageView ivRight;

    /**
     * Database "TL_BXJG_DB" lives in FileConfig.db_path at schema version 3. The upgrade listener
     * takes no action when an older version is opened.
     */
    private final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("TL_BXJG_DB")
            .setDbDir(new File(FileConfig.db_path))
            .setDbVersion(3)
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLoadingDialog=new MyLoadingDialog(context);
        mSharedPreferences = context.getSharedPreferences("HB_TL", Context.MODE_PRIVATE);
        // 获取SharedPreferences.Editor对象(存储参数使用)
        mEditor = mSharedPreferences.edit();
        // The handle is fetched again on each attach, always from the same daoConfig.
        db = x.getDb(daoConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before injecting so that onViewCreated skips its own injection.
        injected=true;
        // Returns the xUtils-inflated layout of a subclass's @ContentView; without one, the map
        // view SupportMapFragment builds in its own onCreateView.
        View view = x.view().inject(this, inflater, container);
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // True only when a subclass's onCreateView ran without this one, so the map view or the
        // subclass's view is bound here instead.
        if (!injected) {
            x.view().inject(this, this.getView());
        }


    }

    /**
     * Pure delegation; the hooks below are not called from any lifecycle method.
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
