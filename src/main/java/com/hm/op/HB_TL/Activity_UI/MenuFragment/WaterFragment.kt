/*
 * Shows a water-environment web page with a header and a popup menu button. onViewCreated runs
 * init, initView and initWeb in that order, as in the news page. The menu button builds a
 * SelectDialog anchored at the top right and places it just below the top bar, whose height is
 * read only after layout. The web client sends links with a custom scheme prefix to an outside app
 * and lets the WebView load every other link in place. Cached content is preferred over the
 * network, and pages with certificate errors are cancelled.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Base.BaseFragment
import com.hm.op.HB_TL.Utils.ToolsUtils
import com.hm.op.HB_TL.View.ProgressWebView
import com.hm.op.HB_TL.View.SelectDialog

import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject

class WaterFragment : BaseFragment() {

    /**
     * Start page, loaded once in initWeb; this fragment has no reload button.
     */
    private val url = "http://www.env-portal.example/3G/3G_New/WMC.aspx"

    @ViewInject(R.id.txt_address)//地址
    private lateinit var txtAddress: TextView

    @ViewInject(R.id.my_web_view)//水环境网页
    private lateinit var webView: ProgressWebView

    /**
     * Top bar; its measured height sets how far down the menu dialog appears.
     */
    @ViewInject(R.id.top)
    private lateinit var rlTop: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.water, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initView()
        initWeb()
    }

    override fun init() {
        super.init()
        //背景透明
        activity.window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun initView() {
        super.initView()
        txtAddress.text = mSharedPreferences.getString("District", "") + " " + mSharedPreferences.getString("Street", "")
        txtTitle.setText("水环境")
        ivRight.setImageResource(R.drawable.white_menu)

    }

    @Event(R.id.img_btn_right)
    private fun onViewClick(v: View) {
        when (v.id) {
            R.id.img_btn_right -> {
                //弹出菜单
                var dialog = SelectDialog(context, R.style.dialog_default_style)
                var window = dialog.window
                // With TOP|RIGHT gravity, x and y are offsets from the top-right corner, so x = 10
                // keeps the dialog 10 px in from the right edge.
                window.setGravity(Gravity.TOP.or(Gravity.RIGHT)) //对话框的位置
                var attribute = window.attributes
                var rect = Rect()
                // rect.top is where the visible frame starts below the status bar, and it becomes
                // the base for the y offset.
                activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                attribute.x = 10  //对话框X坐标
                // The one-element array lets the Runnable store the measured height; the starting
                // value 55 is always replaced before it is read.
                var toolHeight = intArrayOf(55)
                // Posting waits until rlTop has been laid out, so measuredHeight is real. For
                // example, with rect.top 60 and a bar height of 120, y is 180 and the dialog sits
                // just under the bar.
                rlTop.post(object : Runnable {
                    override fun run() {
                        toolHeight[0] = rlTop.measuredHeight
                        attribute.y = rect.top + toolHeight[0] //对话框Y坐标
                        window.attributes = attribute
                        // The dialog is shown only after the attributes are set, so it opens
                        // already in place.
                        dialog.show()
                    }
                })
            }
        }

    }

    //设置web界面
    private fun initWeb() {
        val webSettings = webView.settings //获取加载网页属性
        webSettings.javaScriptEnabled = true //是否支持js脚本
        webSettings.useWideViewPort = true //设置此属性，可任意比列缩放。大视图
        webSettings.loadWithOverviewMode = true //适合所有分辨率加载
        webSettings.setSupportZoom(true) //是否支持页面内部的缩放方式
        webSettings.builtInZoomControls = true //使用内置缩放
        webSettings.displayZoomControls = false// 隐藏缩放工具
        // Cached copies are used even when stale; the network is used only when nothing is cached.
        webSettings.cacheMode = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK//优先使用缓存
        webSettings.allowFileAccess = true   //允许访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true//js在安卓窗口中打开窗口
        webSettings.loadsImagesAutomatically = true  // 图片
        webSettings.defaultTextEncodingName = "utf-8"//网页编码
        webSettings.domStorageEnabled = true//支持本地存储
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)  //支持Web缓存
        webView.loadUrl(url)  //加载地址
        webView.setDownloadListener(DownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            if (downloadUrl != null && (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }
        })  //下载
        webView.setWebViewClient(mWebviewclient) //监听请求加载
    }

    internal var mWebviewclient: WebViewClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            ToolsUtils.showLog("站内url", "" + url)
            // Links with this prefix go to the system as ACTION_VIEW. If no app handles them, the
            // exception is swallowed and true is still returned, so the WebView never tries to
            // load that scheme itself.
            return if (url.startsWith("xianwen:")) {
                //非站内
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // 没有应用处理此链接，留在本页
                }
                true
            } else {
                // The default returns false, so the WebView loads ordinary links in this same
                // view.
                super.shouldOverrideUrlLoading(view, url) // 站内
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling makes the load fail instead of going on past the bad certificate.
            handler.cancel()  // 证书错误时取消加载
        }
    }

}
