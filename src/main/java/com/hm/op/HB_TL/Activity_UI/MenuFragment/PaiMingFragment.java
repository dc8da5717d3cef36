/*
 * Shows a ranked list of city air-quality records from the server, and lets the user reorder it by
 * one pollutant metric and a sort direction. When the view is created, init stores the host
 * activity, initView sets the labels and listeners, and getData posts a GetCityList request behind
 * a loading dialog. On Success the parsed AirInfo list is stored, and initData sorts it by AQI and
 * binds a new PX_ListAdapter. Pull-to-refresh repeats the request and reapplies the current xz and
 * px. Both radio groups sort the shared list in place and then call freshData(xz); tapping a row
 * opens CityAirActivity for that city.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hm.op.HB_TL.Activity_UI.Air.CityAirActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.PX_ListAdapter;
import com.hm.op.HB_TL.Base.BaseFragment;
import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Bean.MyRequestParams;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorAQIDepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorCODepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorNO2DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorO3DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorPM10DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorPM25DepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorSO2DepartentInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.PullRefresh.XListView;
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Every list change goes through the monitoringPointInfors field, which is reassigned only in the
 * two onSuccess paths and in initData, and is otherwise sorted or reversed in place before
 * px_ListAdapter.freshData is called.
 */
public class PaiMingFragment extends BaseFragment {
    @ViewInject(R.id.my_list_view_n)
    private XListView listView;
    @ViewInject(R.id.radio_zhisu)
    private RadioButton radioAQI;
    @ViewInject(R.id.group_ar)
    private RadioGroup group;
    @ViewInject(R.id.group_px)
    private RadioGroup groupPX;

    @ViewInject(R.id.radio_pm25)
    private RadioButton radioPM25;
    @ViewInject(R.id.radio_pm10)
    private RadioButton radioPM10;
    @ViewInject(R.id.radio_o3)
    private RadioButton radioO3;
    @ViewInject(R.id.radio_so2)
    private RadioButton radioSO2;
    @ViewInject(R.id.radio_no2)
    private RadioButton radioNO2;

    @ViewInject(R.id.txt_address)
    private TextView txtAddress;

    /**
     * Label texts hold HTML character references, which Html.fromHtml in initView renders into the
     * pollutant radio buttons' text.
     */
    private final String pm10 = "PM&#x2081&#x2080";
    private final String pm25 = "PM&#x2082.&#x2085";
    private final String o3 = "O&#x2083";
    private final String so2 = "SO&#x2082";
    private final String no2 = "NO&#x2082";

    private Activity context;
    /**
     * Null until the first successful response, which is why every listener checks for null and
     * empty before sorting.
     */
    private List<AirInfo> monitoringPointInfors; // 全国城市空气质量信息
    /**
     * Replaced on each successful load, so listeners always call freshData on the adapter built
     * over the latest list.
     */
    private PX_ListAdapter px_ListAdapter;
    /**
     * Also passed to freshData on every reorder, so the adapter is told which metric is selected.
     */
    private int xz = 0;   // 排序选择（0：质数，1：PM25，2：PM10，3：O3，4：NO2，5：SO2，6：CO）
    /**
     * With 0 the list is left in the comparator's own order; with 1 that order is reversed after
     * sorting.
     */
    private int px = 0;   //（0：降序[大-》小]，1：升序[小-》大]）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.activity_wk3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: init sets context, which the listeners built in initView and the request
        // in getData both use, and initView must bind the list view before a response can reach
        // it.
        init();
        initView();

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
        // Only five labels are set here; the AQI and CO buttons keep their layout text.
        radioPM25.setText(Html.fromHtml(pm25));
        radioPM10.setText(Html.fromHtml(pm10));
        radioO3.setText(Html.fromHtml(o3));
        radioNO2.setText(Html.fromHtml(no2));
        radioSO2.setText(Html.fromHtml(so2));

        txtTitle.setText("排名");
        // Missing District or Street preferences fall back to empty strings, so the address line
        // still shows whatever part is stored.
        txtAddress.setText(mSharedPreferences.getString("District", "") + " " + mSharedPreferences.getString("Street", ""));

        // Checked before the group listener is attached further down, so this initial selection
        // triggers no sort.
        radioAQI.setChecked(true);

        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is taken from parent's adapter rather than from px_ListAdapter, and a
                // null item is skipped instead of opening the detail screen.
                AirInfo airInfo = (AirInfo) parent.getAdapter().getItem(position);
                if (airInfo != null) {
                    Intent caIntent = new Intent(context, CityAirActivity.class);
                    // The city name goes through the same StringUtils.removeAnyTypeStr step used
                    // on server text before it is sent under the cityName extra.
                    caIntent.putExtra("cityName", StringUtils.removeAnyTypeStr(airInfo.Name));
                    startActivity(caIntent);
                }
            }
        });


        // Only pull-to-refresh is enabled; pull-up loading stays off, which matches the empty
        // onLoadMore below.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        // The direction toggle does not sort again; it reverses the list as it stands. That works
        // only because the list is always kept in the order the other direction would give.
        // Example: AQI order A,B,C shown for px 0; choosing up reverses it to C,B,A, and choosing
        // down reverses it back to A,B,C.
        groupPX.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_down:
                        px = 0;
                        // With no data only px changes, and the later load or metric switch
                        // applies it.
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            Collections.reverse(monitoringPointInfors);
                            px_ListAdapter.freshData(xz);
                        }
                        break;
                    case R.id.radio_up:
                        px = 1;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            Collections.reverse(monitoringPointInfors);
                            px_ListAdapter.freshData(xz);
                        }
                        break;
                }

            }
        });

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup groupIn, int checkedId) {
                // Each case sets xz, sorts by that metric's comparator, reverses when px is 1, and
                // then calls freshData so the adapter redraws with the new metric. The AQI case
                // calls freshData inside each branch, and the other cases call it once after.
                switch (checkedId) {
                    case R.id.radio_zhisu:
                        // xz is kept even while the list is null or empty, so the next refresh
                        // sorts by the checked metric; the sort itself waits for a list.
                        xz = 0;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                // Sorting again from scratch means the result does not depend on
                                // the earlier order, unlike the direction toggle, which only
                                // reverses.
                                Collections.sort(monitoringPointInfors, new PM_ComparatorAQIDepartentInfo());
                                px_ListAdapter.freshData(xz);
                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorAQIDepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                                px_ListAdapter.freshData(xz);
                            }
                        }
                        break;
                    case R.id.radio_pm25:
                        xz = 1;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorPM25DepartentInfo());

                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorPM25DepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                            }
                            px_ListAdapter.freshData(xz);
                        }
                        break;
                    case R.id.radio_pm10:
                        xz = 2;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorPM10DepartentInfo());
                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorPM10DepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                            }
                            px_ListAdapter.freshData(xz);
                        }
                        break;
                    case R.id.radio_o3:
                        xz = 3;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorO3DepartentInfo());
                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorO3DepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                            }
                            px_ListAdapter.freshData(xz);
                        }
                        break;
                    case R.id.radio_no2:
                        xz = 4;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorNO2DepartentInfo());
                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorNO2DepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                            }
                            px_ListAdapter.freshData(xz);
                        }
                        break;
                    case R.id.radio_so2:
                        xz = 5;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorSO2DepartentInfo());
                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorSO2DepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                            }
                            px_ListAdapter.freshData(xz);
                        }

                        break;
                    // The CO button is handled here even though no CO label is set in initView.
                    case R.id.radio_co:
                        xz = 6;
                        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                            if (px == 0) {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorCODepartentInfo());
                            } else {
                                Collections.sort(monitoringPointInfors, new PM_ComparatorCODepartentInfo());
                                Collections.reverse(monitoringPointInfors);
                            }
                            px_ListAdapter.freshData(xz);
                        }
                        break;

                }
            }
        });


        // The refresh path does the same work as getData plus initData, but it reapplies the
        // chosen metric and direction instead of leaving the list in AQI order. It also shows no
        // loading dialog, since the pull header shows progress.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // When offline no request is sent, and stopRefresh is called at once so the header
                // does not stay in its refreshing state.
                if (ToolsUtils.isConnectInternet(context)) {
                    // The request body is a single Content parameter holding the JSON of the map,
                    // for example {"Action":"GetCityList"}.
                    RequestParams params = MyRequestParams.getRequestParamsIntence();
                    Map<String, String> map = new HashMap<>();
                    map.put("Action", "GetCityList");
                    params.addBodyParameter("Content", JSONObject.toJSONString(map));
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The raw body and each Status and BZ value pass through
                            // StringUtils.removeAnyTypeStr before they are parsed or compared.
                            result = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取城市空气列表返回", result);
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                                // This replaces the list reference, so the old adapter is dropped
                                // and a new one is built over the new list a few lines below.
                                monitoringPointInfors = JSONArray.parseArray(jsonObject.getString("Result"), AirInfo.class);
                                if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
                                    // This AQI sort is redone by the switch below for whichever
                                    // metric xz selects.
                                    Collections.sort(monitoringPointInfors, new PM_ComparatorAQIDepartentInfo());
                                } else {
                                    Toast.makeText(context, "暂无数据!", Toast.LENGTH_SHORT).show();
                                    // An empty response becomes an empty list instead of null, so
                                    // the list checks in the listeners keep working and the
                                    // adapter has a list to bind.
                                    monitoringPointInfors = new ArrayList<AirInfo>();
                                }
                                px_ListAdapter = new PX_ListAdapter(context, monitoringPointInfors);
                                listView.setAdapter(px_ListAdapter);
                                // 按当前选中的指标和排序方向重新排序
                                switch (xz) {
                                    case 0:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorAQIDepartentInfo());

                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorAQIDepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;

                                    case 1:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorPM25DepartentInfo());

                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorPM25DepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;
                                    case 2:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorPM10DepartentInfo());
                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorPM10DepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;
                                    case 3:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorO3DepartentInfo());
                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorO3DepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;
                                    case 4:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorNO2DepartentInfo());
                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorNO2DepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;
                                    case 5:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorSO2DepartentInfo());
                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorSO2DepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;
                                    case 6:
                                        if (px == 0) {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorCODepartentInfo());
                                        } else {
                                            Collections.sort(monitoringPointInfors, new PM_ComparatorCODepartentInfo());
                                            Collections.reverse(monitoringPointInfors);
                                        }
                                        break;

                                }
                                // A single freshData after the switch passes the current xz to the
                                // new adapter.
                                px_ListAdapter.freshData(xz);
                            } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                                // On Fail the server's BZ field is shown to the user as the
                                // message.
                                ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                            } else {
                                ToolsUtils.showMsg(context, getString(R.string.err_data));
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A failed refresh is only logged; onFinished still ends the refresh
                            // animation.
                            ex.printStackTrace();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // xUtils calls onFinished after the result callback, so the pull
                            // header is reset on success, error and cancel alike.
                            listView.stopRefresh();
                        }
                    });

                } else {

                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        if (monitoringPointInfors != null && monitoringPointInfors.size() > 0) {
            Collections.sort(monitoringPointInfors, new PM_ComparatorAQIDepartentInfo());
        } else {
            // Both a null list (for example when Result is absent) and an empty one lead to this
            // toast and an empty list, so later code never sees null.
            Toast.makeText(context, "暂无数据!", Toast.LENGTH_SHORT).show();
            monitoringPointInfors = new ArrayList<AirInfo>();
        }
        // The adapter is built over whatever list the field now holds; the radio listeners later
        // reorder that same field and call freshData on this adapter.
        px_ListAdapter = new PX_ListAdapter(context, monitoringPointInfors);
        listView.setAdapter(px_ListAdapter);

    }

    @Event({R.id.img_back})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();

        if (ToolsUtils.isConnectInternet(context)) {
            // An earlier loading dialog that is still showing is dismissed first, so a repeat call
            // does not leave it on screen behind the new one.
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
            mLoadingView = new LoadingDialogView(context, "加载中...");
            mLoadingView.show();

            RequestParams params = MyRequestParams.getRequestParamsIntence();
            Map<String, String> map = new HashMap<>();
            map.put("Action", "GetCityList");
            // The request is built the same way as the refresh request, with Action GetCityList
            // sent as JSON in the Content parameter.
            params.addBodyParameter("Content", JSONObject.toJSONString(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取城市空气列表返回", result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        // Only this assignment and initData run here. The chosen metric and
                        // direction are first reapplied on the next pull refresh or radio change.
                        monitoringPointInfors = JSONArray.parseArray(jsonObject.getString("Result"), AirInfo.class);
                        initData();
                    } else if ("Fail".equals(StringUtils.removeAnyTypeStr(jsonObject.getString("Status")))) {
                        ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    } else {
                        // A Status that is neither Success nor Fail shows the generic err_data
                        // message.
                        mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Unlike the refresh path, a first-load error is shown to the user as well as
                    // logged.
                    mSVProgressHUD.showInfoWithStatus(getString(R.string.err_data), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // This runs after success, error or cancel, so the loading dialog is closed on
                    // every outcome.
                    mLoadingView.dismiss();
                }
            });

        } else {
            // When offline no dialog is shown and no request is made; only the network error
            // message appears.
            mSVProgressHUD.showInfoWithStatus(getString(R.string.err_network), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }
}
