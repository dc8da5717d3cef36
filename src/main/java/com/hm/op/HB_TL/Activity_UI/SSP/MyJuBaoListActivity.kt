/*
 * Shows the signed-in user's list of reports, fetched page by page from a server endpoint and
 * shown in a pull-to-refresh list. Three paths send the same kind of request: getData loads page 1
 * behind a loading dialog, onRefresh reloads page 1 from the pull-down gesture, and onLoadMore
 * asks for the page after the last one loaded. Each posts a JSON body holding the stored user
 * name, pageSize and pageNum, cleans the reply with removeAnyTypeStr, then shows either the
 * success array or the server's error text. The three paths share reports, adapter and pageNum,
 * and which path last succeeded decides whether the next load-more request asks for page 2 or a
 * later page.
 */
package com.hm.op.HB_TL.Activity_UI.SSP

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Adapter.MyJuBaoAdapter
import com.hm.op.HB_TL.Base.BaseNewActivity
import com.hm.op.HB_TL.Bean.MyBusiness12369
import com.hm.op.HB_TL.Utils.StringUtils
import com.hm.op.HB_TL.Utils.ToolsUtils
import com.hm.op.HB_TL.View.PullRefresh.XListView
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_my_ju_bao_list)
class MyJuBaoListActivity : BaseNewActivity(), XListView.IXListViewListener {


    /**
     * Injected by xUtils from the layout, so it must not be touched before super.onCreate has run
     * the injection.
     */
    @ViewInject(R.id.swipe_refresh)
    lateinit var listView: XListView

    private var adapter: MyJuBaoAdapter? = null
    /**
     * Backing list for the adapter: page-1 loads replace it with a new list, while load-more
     * appends to it in place.
     */
    private var reports: List<MyBusiness12369> = ArrayList()

    /**
     * Number of the last page loaded successfully: 0 before any load, set to 1 by getData or
     * onRefresh, and raised by one on each load-more success.
     */
    private var pageNum = 0
    /**
     * This size also decides paging: a reply shorter than it means no further page is offered.
     */
    private val pageSize = 10//每页显示的条目数

    /**
     * Kept so the lambdas and anonymous callbacks below can pass the activity as a Context.
     */
    private val context: Context = this

    /**
     * The listeners are set up first, then an empty adapter is attached, and only after that is
     * the first page requested.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        init()
        initView()
        initData()
        getData()
    }

    override fun init() {
        super.init()
    }

    override fun initView() {
        super.initView()
        txtTitle.text = "我的举报"
        ivRight.visibility = View.INVISIBLE
        // The item is read through the view's own adapter, so that adapter maps the tapped
        // position to a row.
        listView.setOnItemClickListener { adapterView, view, position, _ ->
            val business = adapterView.adapter.getItem(position) as MyBusiness12369
            val intent = Intent(context, My12306DetailsActivity::class.java)
            // putExtra can only take this object because MyBusiness12369 is Serializable or
            // Parcelable.
            intent.putExtra("obj", business)
            startActivity(intent)
        }
        // Pull-up loading stays off until a loaded page comes back full.
        listView.setPullLoadEnable(false)
        listView.setDividerHeight(0)
        // Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
        listView.setXListViewListener(this)//设置加载更多监听
    }

    override fun initData() {
        super.initData()
        // Starts over the empty list so the view has an adapter before any data arrives.
        adapter = MyJuBaoAdapter(context, reports)
        listView.adapter = adapter
    }

    @Event(R.id.img_btn_left)
    private fun onViewClick(v: View) {
        when (v.id) {
            // Only the title-bar back button is bound here, and it closes the screen.
            R.id.img_btn_left -> finish()
        }
    }

    override fun onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/reportList")
            val map: MutableMap<String, Any?> = HashMap()
            map["userName"] = mSharedPreferences.getString(
                "USER_NAME", "")
            map["pageSize"] = pageSize
            // Asks for the page after the last one loaded: with pageNum 1 the request sends
            // pageNum 2.
            map["pageNum"] = pageNum + 1
            val jsonString = JSONObject.toJSONString(map)
            params.addBodyParameter("json", jsonString)
            ToolsUtils.showLog("请求我的举报", "" + jsonString)
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(s: String) {
                    // The raw reply is cleaned before parsing, the same way in all three request
                    // paths.
                    val result = StringUtils.removeAnyTypeStr(s)
                    ToolsUtils.showLog("获取我的举报列表返回", ":$result")
                    val jsonObject = JSONObject.parseObject(result)
                    if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                        var data: List<MyBusiness12369>? = JSONArray.parseArray(jsonObject.getString(
                            SUCCESS_MESSAGE_KEY), MyBusiness12369::class.java)
                        if (data == null) data = ArrayList()
                        //当返回的条目数 大于或者等于每页要显示的条目数
                        if (data.size >= pageSize) {
                            listView.setPullLoadEnable(true)
                        } else {
                            ToolsUtils.showMsg("当前已是最后一页！")
                            listView.setPullLoadEnable(false)
                        }
                        // Raised only on success, so a failed or error reply leaves pageNum alone
                        // and the next pull asks for the same page again.
                        pageNum++//成功则自加一
                        (reports as MutableList<MyBusiness12369>).addAll(data)
                        adapter!!.notifyDataSetChanged()
                    } else if (jsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                        ToolsUtils.showMsg(StringUtils.removeAnyTypeStr(jsonObject.getString(ERROR_MESSAGE_KEY)))
                    } else {
                        ToolsUtils.showMsg(R.string.err_data)
                    }
                }

                // Transport failures only show a generic message and leave the list and pageNum
                // unchanged.
                override fun onError(throwable: Throwable, isOnCallback: Boolean) {
                    throwable.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(e: Callback.CancelledException) {}
                // xUtils calls this after success, error or cancel, so the load-more footer always
                // stops spinning.
                override fun onFinished() {
                    listView.stopLoadMore()
                }
            })
        } else {
            // Without a network no request is sent, and the footer is stopped at once so it does
            // not hang.
            listView.stopLoadMore()
            ToolsUtils.showMsg(context, R.string.err_network)
        }
    }

    /**
     * Reloads page 1 and replaces the list rather than appending to it.
     */
    override fun onRefresh() {
        if (ToolsUtils.isConnectInternet(context)) {
            val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/reportList")
            val map: MutableMap<String, Any?> = HashMap()
            map["userName"] = mSharedPreferences.getString(
                "USER_NAME", "")
            map["pageSize"] = pageSize
            map["pageNum"] = 1
            val jsonString = JSONObject.toJSONString(map)
            params.addBodyParameter("json", jsonString)
            ToolsUtils.showLog("请求我的举报", "" + jsonString)
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(s: String) {
                    val result = StringUtils.removeAnyTypeStr(s)
                    ToolsUtils.showLog("获取我的举报列表返回", ":$result")
                    val jsonObject = JSONObject.parseObject(result)
                    if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                        // The list is replaced with a new object, so a new adapter is built below,
                        // because the old one still holds the old list.
                        reports = JSONArray.parseArray(jsonObject.getString(
                            SUCCESS_MESSAGE_KEY), MyBusiness12369::class.java)
                        if (reports == null) reports = ArrayList()
                        // Reset so the next load-more request asks for page 2.
                        pageNum = 1
                        if (reports.size >= pageSize) {
                            listView.setPullLoadEnable(true)
                        } else {
                            listView.setPullLoadEnable(false)
                        }
                        adapter = MyJuBaoAdapter(context, reports)
                        listView.adapter = adapter
                    } else if (jsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                        ToolsUtils.showMsg(StringUtils.removeAnyTypeStr(jsonObject.getString(ERROR_MESSAGE_KEY)))
                    } else {
                        ToolsUtils.showMsg(R.string.err_data)
                    }
                }

                override fun onError(throwable: Throwable, isOnCallback: Boolean) {
                    throwable.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(e: Callback.CancelledException) {}
                override fun onFinished() {
                    // Ends the pull-down header once the request has finished, whatever the
                    // outcome.
                    listView.stopRefresh()
                }
            })
        } else {
            listView.stopRefresh()
            ToolsUtils.showMsg(context, R.string.err_network)
        }
    }

    /**
     * Same request as onRefresh, but progress is shown with a dialog instead of the pull-down
     * header.
     */
    override fun getData() {
        super.getData()
        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused on later calls.
            if (mLoadingView == null)
                mLoadingView = LoadingDialogView(context)
            mLoadingView?.show()
            val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/reportList")
            val map: MutableMap<String, Any?> = HashMap()
            map["userName"] = mSharedPreferences.getString(
                "USER_NAME", "")
            map["pageSize"] = pageSize
            map["pageNum"] = 1
            val jsonString = JSONObject.toJSONString(map)
            params.addBodyParameter("json", jsonString)
            ToolsUtils.showLog("请求我的举报", "" + jsonString)
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(s: String) {
                    val result = StringUtils.removeAnyTypeStr(s)
                    ToolsUtils.showLog("获取我的举报列表返回", ":$result")
                    val jsonObject = JSONObject.parseObject(result)
                    if (jsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                        reports = JSONArray.parseArray(jsonObject.getString(
                            SUCCESS_MESSAGE_KEY), MyBusiness12369::class.java)
                        if (reports == null) reports = ArrayList()
                        if (reports.size >= pageSize) {
                            listView.setPullLoadEnable(true)
                        } else {
                            listView.setPullLoadEnable(false)
                        }
                        // Set after the list is built, so a following load-more asks for page 2.
                        pageNum = 1
                        adapter = MyJuBaoAdapter(context, reports)
                        listView.adapter = adapter
                    } else if (jsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                        ToolsUtils.showMsg(StringUtils.removeAnyTypeStr(jsonObject.getString(ERROR_MESSAGE_KEY)))
                    } else {
                        ToolsUtils.showMsg(R.string.err_data)
                    }
                }

                override fun onError(throwable: Throwable, isOnCallback: Boolean) {
                    throwable.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(e: Callback.CancelledException) {}
                override fun onFinished() {
                    // The dialog is dismissed whatever the outcome, since onFinished runs after
                    // success, error and cancel alike.
                    if (mLoadingView != null)
                        mLoadingView?.dismiss()
                }
            })
        } else {
            // With no network, no dialog is shown and the list keeps its empty adapter.
            ToolsUtils.showMsg(context, R.string.err_network)
        }
    }
}
