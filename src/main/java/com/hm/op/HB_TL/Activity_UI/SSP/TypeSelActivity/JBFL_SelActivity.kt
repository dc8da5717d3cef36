/*
 * Shows a pull-to-refresh list of strings fetched by an HTTP POST and returns the tapped string to
 * the calling activity. onCreate runs init, initView, initData and getData in that order. init
 * sets context, which the later steps use to build the layout manager, the divider, the adapter
 * and the loading dialog. On success, getData replaces listData with the JSON array under
 * SUCCESS_MESSAGE_KEY and calls initData to show it. itemOnClick puts the chosen string into the
 * result Intent under "obj", sets RESULT_OK and finishes.
 */
package com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Adapter.StringTypeSelAdapter
import com.hm.op.HB_TL.Base.BaseNewActivity
import com.hm.op.HB_TL.InterfaceIml.AdapterInterface
import com.hm.op.HB_TL.Utils.DividerItemDecoration
import com.hm.op.HB_TL.Utils.StringUtils
import com.hm.op.HB_TL.Utils.ToolsUtils
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

/**
 * 举报分类选择
 */
@ContentView(R.layout.activity_xzqy__sel)
class JBFL_SelActivity : BaseNewActivity(), AdapterInterface {
    @ViewInject(R.id.rv_list)
    lateinit var recyclerView: RecyclerView

    /*下拉刷新*/
    @ViewInject(R.id.swipe_refresh)
    lateinit var swReshLayout: SwipeRefreshLayout

    /**
     * 上下文环境
     */
    lateinit var context: Context
    /**
     * Starts empty, so the first initData in onCreate shows an empty list until a response
     * replaces it.
     */
    var listData: List<String> = ArrayList()
    /**
     * adapter
     */
    lateinit var adapter: StringTypeSelAdapter

    /**
     * The order matters: context is assigned in init, and the later calls read it; reading a
     * lateinit before it is assigned throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initView()
        initData()
        getData()
    }

    override fun init() {
        super.init()
        context = this@JBFL_SelActivity
    }

    override fun initView() {
        super.initView()
        txtTitle.text = "举报分类"
        ivRight.visibility = View.INVISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        //设置下拉刷新圆圈的颜色
        swReshLayout.setColorSchemeColors(Color.BLACK)
        //刷新监听
        swReshLayout.setOnRefreshListener { getData() }
    }

    override fun initData() {
        super.initData()
        // A new adapter is built on each call over the list that listData holds at that moment;
        // passing this routes taps to itemOnClick and itemLongClick.
        adapter = StringTypeSelAdapter(context, listData, this)
        recyclerView.adapter = adapter
    }

    @Event(R.id.img_btn_left)
    private fun onViewClick(v: View) {
        when (v.id) {
            R.id.img_btn_left -> finish()//返回键
        }
    }

    override fun itemOnClick(any: Any) {
        val intent = Intent()
        // The adapter is built over listData, which holds strings, so the cast matches; the caller
        // reads the value from the "obj" extra.
        intent.putExtra("obj", any as String)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getData() {
        super.getData()
        // When offline no request is sent; the pull spinner is stopped and the network error is
        // shown instead.
        if (ToolsUtils.isConnectInternet(context)) {
            //如果没有处于加载数据状态，显示自定义的加载圈
            if (!swReshLayout.isRefreshing) {
                // The dialog is created once and reused on later calls; it is skipped during a
                // pull-to-refresh so only one progress indicator shows.
                if (mLoadingView == null)
                    mLoadingView = LoadingDialogView(context)
                mLoadingView!!.show()
            }
            val url = "http://172.16.10.201:9015/bbxzsp/appSsp/getJbfl"
            val params = RequestParams(url)
            ToolsUtils.showLog("请求举报分类", url)
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    // The body is cleaned by StringUtils.removeAnyTypeStr before parsing; an empty
                    // cleaned string is treated as no data.
                    val data = StringUtils.removeAnyTypeStr(result)
                    ToolsUtils.showLog("获取举报分类返回：", data)
                    if ("" == data) {
                        //数据为空不影响程序运行的提示
                        ToolsUtils.showMsg(R.string.err_data)
                    } else {
                        val jsonObject = JSONObject.parseObject(data)
                        // A SUCCESS_MESSAGE_KEY entry is checked before ERROR_MESSAGE_KEY; if
                        // neither is present, the generic data error is shown. For example, an
                        // object whose success key holds ["a","b"] yields a two-item list.
                        if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                            // fastjson returns null for null text, so the elvis falls back to an
                            // empty list rather than storing null.
                            listData = JSONArray.parseArray(jsonObject.getString(SUCCESS_MESSAGE_KEY), String::class.java) ?: ArrayList()
                            if (listData == null) {
                                listData = ArrayList()
                            }
                            // The adapter is rebuilt so the freshly parsed list is displayed.
                            initData()
                        } else if (jsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                            //错误提示
                            ToolsUtils.showMsg(jsonObject.getString(ERROR_MESSAGE_KEY))
                        } else {
                            ToolsUtils.showMsg(R.string.err_data)
                        }
                    }
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ex.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}

                // xUtils calls this after success, error or cancel, so the pull spinner and the
                // dialog are cleared whatever the outcome.
                override fun onFinished() {
                    if (swReshLayout.isRefreshing) {
                        swReshLayout.isRefreshing = false
                    }
                    if (mLoadingView != null && mLoadingView!!.isShowing) {
                        mLoadingView!!.dismiss()
                    }
                }
            })
        } else {
            if (swReshLayout.isRefreshing) {
                swReshLayout.isRefreshing = false
            }
            ToolsUtils.showMsg(R.string.err_network)
        }

    }

    /**
     * Long presses are ignored.
     */
    override fun itemLongClick(any: Any) {

    }
}
