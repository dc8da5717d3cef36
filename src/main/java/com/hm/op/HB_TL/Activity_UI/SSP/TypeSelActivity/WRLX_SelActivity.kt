/*
 * Shows a refreshable list of pollution-type strings loaded from a server and hands the tapped one
 * back to the calling activity. onCreate runs init, initView, initData and getData in that order:
 * init sets context, which the view setup, the adapter and the loading dialog all use, and
 * initData binds an adapter over listData, which stays empty until the request answers. getData
 * posts the request, and on a success payload it replaces listData and calls initData again so a
 * new adapter shows the fetched strings. Tapping a row returns it under the "obj" extra with
 * RESULT_OK, while the back button finishes with no result set.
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

@ContentView(R.layout.activity_xzqy__sel)
class WRLX_SelActivity : BaseNewActivity(), AdapterInterface {
    /**
     * Holds this activity and is set in init, so init has to run before initView, initData or
     * getData touch it.
     */
    lateinit var context: Context
    @ViewInject(R.id.rv_list)
    lateinit var recyclerView: RecyclerView
    @ViewInject(R.id.swipe_refresh)
    lateinit var swReshLayout: SwipeRefreshLayout
    /**
     * Starts empty, so the first adapter built in onCreate shows no rows until getData swaps in
     * the server list.
     */
    var listData: List<String> = ArrayList()
    lateinit var adapter: StringTypeSelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initView()
        initData()
        getData()
    }

    override fun init() {
        super.init()
        context = this
    }

    override fun initView() {
        super.initView()
        txtTitle.text = "污染类型"
        ivRight.visibility = View.INVISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        //设置刷新的图标颜色
        swReshLayout.setColorSchemeColors(Color.BLACK)
        // A swipe reloads through getData; the spinner is already turning then, so getData skips
        // the loading dialog.
        swReshLayout.setOnRefreshListener { getData() }
    }

    override fun initData() {
        super.initData()
        // Builds a fresh adapter over whatever listData refers to now; getData depends on this
        // because it assigns a new list instead of changing the one the old adapter was given.
        adapter = StringTypeSelAdapter(context, listData, this)
        recyclerView.adapter = adapter
    }

    @Event(R.id.img_btn_left)
    private fun onViewClick(view: View) {
        when (view.id) {
            R.id.img_btn_left -> finish()
        }
    }

    /**
     * Called by the adapter through AdapterInterface when a row is tapped; the cast expects a
     * String because the adapter is built over List<String>.
     */
    override fun itemOnClick(any: Any) {
        val intent = Intent()
        intent.putExtra("obj", any as String)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Long presses do nothing on this screen.
     */
    override fun itemLongClick(any: Any) {

    }


    override fun getData() {
        super.getData()
        // With no connection no request is sent; any swipe spinner is stopped and the network
        // error is shown.
        if (ToolsUtils.isConnectInternet(context)) {
            //网络可达
            if (!swReshLayout.isRefreshing) {
                //刷新没有转动时才打开加载提示
                if (mLoadingView == null) {
                    mLoadingView = LoadingDialogView(context)
                }
                // The dialog is created once and reused on later loads; onFinished dismisses it.
                mLoadingView.show()
            }
            //网络可达才请求接口
            val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/getWrzl")
            ToolsUtils.showLog("请求污染类型", "http://203.0.113.10:9015/bbxzsp/appSsp/getWrzl")
            // The post is asynchronous, so the list is filled later in onSuccess, and xUtils calls
            // onFinished after the success, error or cancel callback.
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    val data = StringUtils.removeAnyTypeStr(result)
                    ToolsUtils.showLog("获取污染类型返回：", data)
                    // An empty cleaned response shows the generic data error and leaves the list
                    // unchanged.
                    if ("" == data) {
                        ToolsUtils.showMsg(R.string.err_data)
                    } else {
                        val jsonObject = JSONObject.parseObject(data)
                        // A payload such as an object whose success key holds ["a","b"] gives a
                        // two-row list; an error key shows the server's own message; any other
                        // object shows the generic data error.
                        if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                            // The elvis fallback turns a null parse result into an empty list, so
                            // the adapter always gets a non-null list.
                            listData = JSONArray.parseArray(jsonObject.getString(SUCCESS_MESSAGE_KEY), String::class.java) ?: ArrayList()
                            if (listData == null) {
                                listData = ArrayList()
                            }
                            initData()
                        } else if (jsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                            ToolsUtils.showMsg(jsonObject.getString(ERROR_MESSAGE_KEY))
                        } else {
                            ToolsUtils.showMsg(R.string.err_data)
                        }
                    }
                }

                // Request failures only show the generic data error; the list keeps its previous
                // rows.
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ex.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}

                // Runs however the request ends, so the swipe spinner and the loading dialog are
                // both cleared here and not in onSuccess or onError.
                override fun onFinished() {
                    if (swReshLayout.isRefreshing) {
                        swReshLayout.isRefreshing = false
                    }
                    if (mLoadingView != null && mLoadingView!!.isShowing()) {
                        mLoadingView.dismiss()
                    }
                }
            })

        } else {
            //网络不可达
            if (swReshLayout.isRefreshing) {
                swReshLayout.isRefreshing = false
            }
            ToolsUtils.showMsg(R.string.err_network)
        }
    }


}
