/*
 * Hosts a grid of child fragments, with one row per monitoring category and one column each for
 * the map and the list. One radio group picks the row (nowSel) and the other picks the column
 * (typeNow). Each change runs a single child transaction that hides the currently shown cell
 * (oldSel, typeOld), adds the target cell the first time it is needed, and shows it. Added
 * fragments are only hidden and shown afterwards, so each keeps its state. initData builds the
 * grid and shows the air map, so it must run before either radio group can fire.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.hm.op.HB_TL.Activity_UI.ListUI.AirList;
import com.hm.op.HB_TL.Activity_UI.ListUI.EnterpriseList;
import com.hm.op.HB_TL.Activity_UI.ListUI.WaterList;
import com.hm.op.HB_TL.Activity_UI.MapUI.AirMap;
import com.hm.op.HB_TL.Activity_UI.MapUI.EnterpriseMap;
import com.hm.op.HB_TL.Activity_UI.MapUI.ExhaustGasMap;
import com.hm.op.HB_TL.Activity_UI.MapUI.WaterMap;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图页面
 */
public class MapFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Category selector; its changes go to this fragment's onCheckedChanged and set the row index.
     */
    @ViewInject(R.id.rg_yjx)
    public RadioGroup group;
    /**
     * Map/list selector; its anonymous listener in initView sets the column index.
     */
    @ViewInject(R.id.rd_sel)
    public RadioGroup groupType;

    private Activity context;

    /**
     * Rows follow nowSel (0 air, 1 enterprise, 2 water, 3 exhaust gas: one map for both
     * columns), columns follow typeNow (0 map, 1 list).
     */
    private Fragment[][] fragments;

    private int nowSel;//当前点的是哪个监测类型0空气，1企业，2水质，3废气（横向的）
    /**
     * oldSel and typeOld mark the cell currently on screen. Both start at 0, which matches the air
     * map that initData shows first.
     */
    private int oldSel;
    private int typeNow = 0;//纵向的，路径0地图，1列表
    private int typeOld = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();

        context = getActivity();

    }

    @Override
    protected void initView() {
        super.initView();

        txtTitle.setText("地图");

        group.setOnCheckedChangeListener(this);

        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Only typeNow changes here; nowSel keeps the category last picked by the other
                // group.
                FragmentManager fManager = getChildFragmentManager();
                FragmentTransaction transaction = fManager.beginTransaction();
                switch (id) {
                    case R.id.rd_dt:
                        typeNow = 0;//地图
                        break;
                    case R.id.rd_lb:
                        typeNow = 1;//列表
                        break;
                }
                //先把当前显示的fragment隐藏
                transaction.hide(fragments[oldSel][typeOld]);
                //判断选中的fragment是否已经被add()过
                if (!fragments[nowSel][typeNow].isAdded()) {
                    //add()方法参数分别是：Fragment的父容器，要添加的fragment
                    transaction.add(R.id.fragment_container, fragments[nowSel][typeNow]);
                }
                // For the exhaust-gas row, both columns hold the same instance, so the hide and
                // show target the same fragment and it stays visible.
                transaction.show(fragments[nowSel][typeNow]).commit();
                // Only the column is recorded here; oldSel is already equal to nowSel because the
                // category listener records it.
                typeOld = typeNow;
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // Every cell is created up front, but only the air map is added now; the others are added
        // the first time they are selected.
        AirMap airMap = new AirMap();//地图
        AirList airList = new AirList();//列表

        EnterpriseMap enterpriseMap = new EnterpriseMap();
        EnterpriseList enterpriseList = new EnterpriseList();

        WaterMap waterMap = new WaterMap();
        WaterList waterList = new WaterList();

        ExhaustGasMap exhaustGasMap = new ExhaustGasMap();//废气无列表，地图列表同一个

        // Example: picking water (row 2) and then list (column 1) shows fragments[2][1], the
        // WaterList; picking exhaust gas shows exhaustGasMap in either column.
        fragments = new Fragment[][]{{airMap, airList}, {enterpriseMap, enterpriseList},{waterMap, waterList}, {exhaustGasMap, exhaustGasMap}};

        //默认显示空气地图
        transaction.add(R.id.fragment_container, fragments[0][0]).show(fragments[0][0]).commit();
    }

    @Override
    protected void getData() {
        super.getData();

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // An id not listed below leaves nowSel unchanged, so the same cell is hidden and then
        // shown again.
        switch (checkedId) {
            case R.id.rd_kq://空气
                nowSel = 0;
                break;
            case R.id.rd_wry://污染源
                nowSel = 1;
                break;
            case R.id.rd_fq://废气
                nowSel = 3;
                break;
            case R.id.rd_s:
                nowSel = 2;
                break;
        }

        //先把当前显示的fragment隐藏
        transaction.hide(fragments[oldSel][typeOld]);
        //判断选中的fragment是否已经被add()过
        if (!fragments[nowSel][typeNow].isAdded()) {
            //add()方法参数分别是：Fragment的父容器，要添加的fragment
            transaction.add(R.id.fragment_container, fragments[nowSel][typeNow]);
        }
        transaction.show(fragments[nowSel][typeNow]).commit();
        // Records the shown row; typeOld is already current because the column listener updates it
        // on every change.
        oldSel = nowSel;
    }

    @Event(R.id.txt_title)
    private void onViewClick(View view) {
        switch (view.getId()){

        }
    }
}
