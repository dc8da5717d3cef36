/*
 * Shows a news web page inside a WebView with a header that names the stored district and street.
 * onViewCreated runs init, initView and initWeb in that order, so the window becomes translucent,
 * the header is filled and then the page is set up and loaded. The header button reloads the start
 * page. Links to any other address open NewsDetailsActivity, which receives the address as the
 * "url" extra, so this view stays on the list page. Downloads with http or https addresses open in
 * an outside viewer, and pages with certificate errors are not loaded.
 */
package com.hm.op.HB_TL.Activity_UI.MenuFragment

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.hm.op.HB_TL.Activity_UI.NewsDetailsActivity
import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Base.BaseFragment
import com.hm.op.HB_TL.Utils.ToolsUtils
import com.hm.op.HB_TL.View.ProgressWebView

import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject

class NewsFragment : BaseFragment() {

    /**
     * Start page, loaded by initWeb and by the refresh button; shouldOverrideUrlLoading compares
     * each request with it to decide whether to stay here.
     */
    private val url = "http://www.env-portal.example/apk/news.aspx"

    @ViewInject(R.id.txt_address)//地址
    private lateinit var txtAddress: TextView

    @ViewInject(R.id.my_news_view)//媒体网页
    private lateinit var webView: ProgressWebView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to the container; the !! throws if the inflater is null.
        return inflater!!.inflate(R.layout.news, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run only after the view exists, because initView and initWeb use the injected
        // views.
        init()
        initView()
        initWeb()
    }

    override fun init() {
        super.init()
        activity.window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun initView() {
        super.initView()
        // Missing keys give empty strings, so with nothing stored the label shows a single space.
        txtAddress.text = mSharedPreferences.getString("District", "") + " " + mSharedPreferences.getString("Street", "")
        txtTitle.setText("环境信息")
        ivRight.setImageResource(R.drawable.wihte_menu_refresh)
    }

    @Event(R.id.img_btn_right)
    private fun onViewClick(v: View) {
        when (v.id) {
            //刷新
            R.id.img_btn_right -> webView.loadUrl(url)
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
        webSettings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE//不适用缓存，从网络加载
        webSettings.allowFileAccess = true   //允许访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true//js在安卓窗口中打开窗口
        webSettings.loadsImagesAutomatically = true  // 图片
        webSettings.defaultTextEncodingName = "utf-8"//网页编码
        webSettings.domStorageEnabled = true//支持本地存储
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)  //支持Web缓存
        webView.loadUrl(url)  //加载地址
        // Null addresses and schemes other than http or https are ignored, so such downloads do
        // nothing.
        webView.setDownloadListener(DownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            if (downloadUrl != null && (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }
        })  //下载
        webView.setWebViewClient(mWebviewclient) //监听请求加载
    }

    /**
     * Property initializers run at construction, so this client already exists when onViewCreated
     * calls initWeb.
     */
    private var mWebviewclient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, requestUrl: String): Boolean {
            ToolsUtils.showLog("站内url", "" + requestUrl)
            // Returning false lets the WebView itself load blank requests and the start page, for
            // example a redirect back to it; any other address goes to NewsDetailsActivity, and
            // returning true keeps this view from navigating away.
            return if (requestUrl.isBlank() || requestUrl.isEmpty() || url == requestUrl) {
                false
            } else {
                val intent = Intent(context, NewsDetailsActivity::class.java)
                intent.putExtra("url", requestUrl)
                startActivity(intent)
                return true
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling makes the load fail instead of going on past the bad certificate.
            handler.cancel()  //证书错误时取消加载
        }
    }

}
