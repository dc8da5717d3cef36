/*
 * Shows a pull-to-refresh list of strings fetched by an HTTP POST and hands the picked string back
 * to the caller. onCreate calls init, initView, initData and getData in sequence. init assigns
 * context, which the remaining steps need for the layout manager, the divider, the adapter and the
 * loading dialog. A successful response replaces listData with the array stored under
 * SUCCESS_MESSAGE_KEY, then initData re-binds the list. Tapping an item returns it in the "obj"
 * extra with RESULT_OK and closes the screen.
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
 * 举报类型选择
 */
@ContentView(R.layout.activity_xzqy__sel)
class JBLX_SelActivity : BaseNewActivity(), AdapterInterface {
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
     * Empty at first, so the list stays blank until getData receives a response and replaces this
     * reference.
     */
    var listData: List<String> = ArrayList()
    /**
     * adapter
     */
    lateinit var adapter: StringTypeSelAdapter

    /**
     * context is set in init and used by every later call here, so init must run first or the
     * lateinit access throws.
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
        context = this@JBLX_SelActivity
    }

    override fun initView() {
        super.initView()
        txtTitle.text = "举报类型"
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
        // Each call makes a fresh adapter over the current listData; this activity is passed as
        // the click listener.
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
        // Items come from listData, a list of strings, so the cast holds; the result goes out
        // under the "obj" key.
        intent.putExtra("obj", any as String)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getData() {
        super.getData()
        // With no connection nothing is posted; only the refresh spinner is reset and the network
        // message shown.
        if (ToolsUtils.isConnectInternet(context)) {
            //如果没有处于加载数据状态，显示自定义的加载圈
            if (!swReshLayout.isRefreshing) {
                // The loading dialog is created lazily and kept for reuse; it is not shown while
                // the pull spinner is already visible.
                if (mLoadingView == null)
                    mLoadingView = LoadingDialogView(context)
                mLoadingView!!.show()
            }
            val url = "http://172.16.10.201:9015/bbxzsp/appSsp/getJblx"
            val params = RequestParams(url)
            ToolsUtils.showLog("请求举报类型", url)
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    // The response passes through StringUtils.removeAnyTypeStr first; if that
                    // leaves an empty string, the data error is shown.
                    val data = StringUtils.removeAnyTypeStr(result)
                    ToolsUtils.showLog("获取举报类型返回：", data)
                    if ("" == data) {
                        //数据为空不影响程序运行的提示
                        ToolsUtils.showMsg(R.string.err_data)
                    } else {
                        val jsonObject = JSONObject.parseObject(data)
                        // The success key takes priority over ERROR_MESSAGE_KEY, and an object
                        // with neither key gets the generic message; e.g. ["x"] under the success
                        // key gives a one-item list.
                        if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                            // parseArray gives null for null input, so the fallback keeps listData
                            // a non-null empty list.
                            listData = JSONArray.parseArray(jsonObject.getString(SUCCESS_MESSAGE_KEY), String::class.java) ?: ArrayList()
                            if (listData == null) {
                                listData = ArrayList()
                            }
                            // Rebinding via initData makes the new entries appear.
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

                // Called by xUtils at the end of every request outcome, so both progress
                // indicators are always cleared here.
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
     * Long presses have no effect.
     */
    override fun itemLongClick(any: Any) {

    }
}
