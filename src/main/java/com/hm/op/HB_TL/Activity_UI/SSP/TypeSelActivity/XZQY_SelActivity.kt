/*
 * Shows a refreshable list of administrative-area strings fetched from a server and returns the
 * one the user taps to the activity that started it. onCreate calls init, initView, initData and
 * getData in order: context is set first because the views, adapter and loading dialog use it, and
 * the first adapter is built over an empty list. When the request succeeds, getData assigns the
 * parsed strings to listData and calls initData again, which binds a new adapter over them. A tap
 * puts the string under the "obj" extra with RESULT_OK and finishes, and the back button closes
 * the screen without a result.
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
class XZQY_SelActivity : BaseNewActivity(), AdapterInterface {

    /**
     * Set to this activity in init; every later setup step and the request code read it, so init
     * must come first.
     */
    lateinit var context: Context
    @ViewInject(R.id.rv_list)
    lateinit var recyclerView: RecyclerView

    @ViewInject(R.id.swipe_refresh)
    lateinit var swReshLayout: SwipeRefreshLayout
    /**
     * Empty at start, so the list shows nothing until the area request succeeds and replaces it.
     */
    private var listData: List<String> = ArrayList<String>()
    private lateinit var adapter: StringTypeSelAdapter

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
        txtTitle.text = "行政区域"
        ivRight.visibility = View.INVISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        //设置刷新的图标颜色
        swReshLayout.setColorSchemeColors(Color.BLACK)
        // Pulling down calls getData; because the spinner is then running, no loading dialog is
        // opened on top of it.
        swReshLayout.setOnRefreshListener { getData() }
    }

    override fun initData() {
        super.initData()
        // Creates a new adapter on each call instead of notifying the old one, which is how the
        // list reassigned in getData reaches the screen.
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
     * Reached from the adapter via AdapterInterface on a row tap; the item is cast to String,
     * matching the List<String> the adapter is given.
     */
    override fun itemOnClick(any: Any) {
        val intent = Intent()
        intent.putExtra("obj", any as String)
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    /**
     * Long presses are ignored.
     */
    override fun itemLongClick(any: Any) {


    }

    override fun getData() {
        super.getData()
        // Offline, the request is skipped, a running swipe spinner is stopped and the network
        // error message is shown.
        if (ToolsUtils.isConnectInternet(context)) {
            //网络可达
            if (!swReshLayout.isRefreshing) {
                //刷新没有转动时才打开加载提示
                if (mLoadingView == null) {
                    mLoadingView = LoadingDialogView(context)
                }
                // The dialog is built only on the first load and shown again on later ones;
                // onFinished hides it.
                mLoadingView.show()
            }
            //网络可达才请求接口
            val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/getArea")
            ToolsUtils.showLog("请求获取区域", "http://203.0.113.10:9015/bbxzsp/appSsp/getArea")
            // The post returns at once and the callbacks run when the server answers; xUtils calls
            // onFinished after whichever of success, error or cancel fires.
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    val data = StringUtils.removeAnyTypeStr(result)
                    ToolsUtils.showLog("获取区域返回：", data)
                    // If nothing is left after cleaning, the generic data error is shown and the
                    // current list stays.
                    if ("" == data) {
                        ToolsUtils.showMsg(R.string.err_data)
                    } else {
                        val jsonObject = JSONObject.parseObject(data)
                        // The success key is expected to hold a JSON array of strings, so
                        // ["A","B"] yields two rows; an error key shows its text, and an object
                        // with neither key gets the generic data error.
                        if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                            // A null parse result falls back to an empty list, keeping listData
                            // non-null for the adapter.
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
                // A failed request shows only the generic data error and leaves the rows already
                // shown.
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ex.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}

                // Runs on every outcome, so clearing the spinner and closing the dialog here
                // covers success, error and cancel alike.
                override fun onFinished() {
                    if (swReshLayout.isRefreshing) {
                        swReshLayout.isRefreshing = false
                    }
                    if (mLoadingView != null && mLoadingView!!.isShowing) {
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
