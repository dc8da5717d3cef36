/*
 * Shows one of the user's own reports. It takes a MyBusiness12369 from "obj", posts its ID and
 * EXECUTION_ to the report-info endpoint, then fills the unit name, status and description, plus a
 * four-column grid of attached images. onCreate calls init, initView and getData. initData runs
 * only from the success callback, after businessInfo has been parsed. Pull-to-refresh calls
 * getData again. The parsed report can be passed on to MoreJB_InfoActivity, and a tapped image
 * opens ShowBigImgActivity.
 */
package com.hm.op.HB_TL.Activity_UI.SSP

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hm.op.HB_TL.Activity_UI.Air.ShowBigImgActivity
import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Adapter.ImgDetailsAdapter
import com.hm.op.HB_TL.Base.BaseNewActivity
import com.hm.op.HB_TL.Bean.Business12369
import com.hm.op.HB_TL.Bean.KtFileInfo
import com.hm.op.HB_TL.Bean.MyBusiness12369
import com.hm.op.HB_TL.Utils.StringUtils
import com.hm.op.HB_TL.Utils.ToolsUtils
import com.hm.op.HB_TL.View.MyGridView
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_my12306_list)
class My12306DetailsActivity : BaseNewActivity() {

    /**
     * Stays null until the first successful response. The "look more" button checks for this
     * before passing the report on.
     */
    private var businessInfo: Business12369? = null
    /**
     * The non-null cast means a missing or null "obj" extra fails here, in init, before any
     * request is built.
     */
    private lateinit var objInfo: MyBusiness12369
    private val context: Context = this
    @ViewInject(R.id.ed_bjb_content)
    private lateinit var txtContent: TextView//举报情况描述
    @ViewInject(R.id.ed_bjb_name)
    private lateinit var txtDWMC: TextView//被举报单位名称
    @ViewInject(R.id.ed_status_name)
    private lateinit var txtStatus: TextView
    @ViewInject(R.id.img_file)
    private lateinit var gridView: MyGridView
    @ViewInject(R.id.swipe_refresh)
    lateinit var swReshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initView()
        getData()
    }

    override fun init() {
        super.init()
        // 取出Intent中的数据
        objInfo = intent.getSerializableExtra("obj") as MyBusiness12369

    }

    override fun initView() {
        super.initView()
        txtTitle.text = "举报详情"
        // 隐藏右侧按钮
        ivRight.visibility = View.INVISIBLE

        gridView.numColumns = 4
        // 设置进度条的颜色
        swReshLayout.setColorSchemeColors(Color.BLACK)
        // 设置下拉刷新的监听
        swReshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            getData()
        })
        // Posted, so it runs after onCreate has returned. The first getData call therefore still
        // sees isRefreshing false and shows the loading dialog; the spinner turns on afterwards,
        // and onFinished clears both.
        swReshLayout.post {
            swReshLayout.isRefreshing = true
        }

        // The grid's adapter holds KtFileInfo items, so the item at pos gives the image path for
        // the full-size viewer.
        gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, pos, _ ->
            val info = parent.adapter.getItem(pos) as KtFileInfo
            val intent = Intent(context, ShowBigImgActivity::class.java)
            intent.putExtra("imgUrl", StringUtils.removeAnyTypeStr(info.path))
            startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        // Reached only from onSuccess, right after businessInfo has been assigned from the
        // "report" field.
        txtDWMC.text = StringUtils.removeAnyTypeStr(businessInfo!!.bjbdwmc)
        txtStatus.text = StringUtils.removeAnyTypeStr(businessInfo!!.activityName)
        txtContent.text = StringUtils.removeAnyTypeStr(businessInfo!!.jbqkms)
    }

    @Event(R.id.img_btn_left, R.id.img_btn_right, R.id.btn_look_more)
    private fun onViewClick(v: View) {
        when (v.id) {
            R.id.btn_look_more ->
                //查看更多
                if (businessInfo == null) {
                    ToolsUtils.showMsg("举报信息不存在，请刷新重试！")
                } else {
                    val intent = Intent(context, MoreJB_InfoActivity::class.java)
                    // 传递对象数据(必须实现序列化)
                    intent.putExtra("obj", businessInfo)
                    startActivity(intent)
                }
            R.id.img_btn_left ->
                finish()
        }
    }

    override fun getData() {
        super.getData()
        //判断网络
        if (ToolsUtils.isConnectInternet(context)) {
            //未在下拉刷新时显示加载框
            if (!swReshLayout.isRefreshing) {
                // Created lazily on first need and reused on later loads; onFinished only
                // dismisses it.
                if (mLoadingView == null)
                    mLoadingView = LoadingDialogView(context)
                mLoadingView!!.show()
            }
            val params = RequestParams("http://203.0.113.1:9015/bbxzsp/appSsp/reportInfo")
            val map = HashMap<String, String>()
            // Both IDs are force-unwrapped, so a list item without ID or EXECUTION_ throws here,
            // before any request is sent.
            map["id"] = objInfo.ID!!
            map["executionId"] = objInfo.EXECUTION_!!
            // Both values are sent as one JSON string in the body parameter "json", an object with
            // "id" and "executionId" keys.
            val jsonString = JSONObject.toJSONString(map)
            params.addBodyParameter("json", jsonString)
            ToolsUtils.showLog("请求我的举报详情参数", "" + jsonString)
            x.http().post(params, object : Callback.CommonCallback<String> {
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ex.printStackTrace()
                    ToolsUtils.showMsg(R.string.err_data)
                }

                override fun onCancelled(cex: Callback.CancelledException) {
                }

                // Clears whichever indicator was used, spinner or dialog, whether the request
                // succeeded or failed.
                override fun onFinished() {
                    if (swReshLayout.isRefreshing) {
                        swReshLayout.isRefreshing = false
                    }
                    if (mLoadingView != null) {
                        if (mLoadingView!!.isShowing) {
                            mLoadingView!!.dismiss()
                        }
                    }
                }

                override fun onSuccess(result: String) {
                    val results = StringUtils.removeAnyTypeStr(result)
                    ToolsUtils.showLog("获取我的举报详情返回：", results)
                    // An empty string after cleanup counts as no data and shows the generic data
                    // error.
                    if ("" == results) {
                        ToolsUtils.showMsg(R.string.err_data)
                    } else {
                        val resultObject = JSONObject.parseObject(results)
                        // SUCCESS_MESSAGE_KEY holds an object with a "report" string and an
                        // "imgList" array. ERROR_MESSAGE_KEY holds a server message shown as is.
                        // Any other shape shows the generic error.
                        if (resultObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                            val jsonObject=resultObject.getJSONObject(SUCCESS_MESSAGE_KEY)
                            businessInfo = JSONObject.parseObject(jsonObject.getString("report"), Business12369::class.java)

                            val list = JSONArray.parseArray(jsonObject.getString("imgList"), KtFileInfo::class.java)
                            // A missing or unparsable image list gives an empty grid instead of a
                            // null adapter source.
                            val picList = if (list != null) list else ArrayList<KtFileInfo>()
                            val adapter = ImgDetailsAdapter(context, picList)
                            gridView.adapter = adapter
                            // Refreshes the text fields only after the new report is stored, so
                            // the views always match businessInfo.
                            initData()
                        } else if (resultObject.containsKey(ERROR_MESSAGE_KEY)) {
                            ToolsUtils.showMsg(resultObject.getString(ERROR_MESSAGE_KEY))
                        } else {
                            ToolsUtils.showMsg(R.string.err_data)
                        }
                    }
                }
            })
        } else {//没有网络
            // Without a network no request is made, so only the spinner can be active; it is
            // stopped here because onFinished will not run.
            if (swReshLayout.isRefreshing) {
                swReshLayout.isRefreshing = false
            }
            ToolsUtils.showMsg(R.string.err_network)
        }
    }
}
