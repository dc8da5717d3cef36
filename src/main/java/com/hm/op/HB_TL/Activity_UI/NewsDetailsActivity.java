/*
 * Opens the link passed in the "url" extra in a ProgressWebView under the shared title bar, and
 * the left button closes the page. initView sets the title first, then initData configures the web
 * view and starts the load. This order puts the settings, the download listener and the client in
 * place before the first request.
 */
package com.hm.op.HB_TL.Activity_UI;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.View.ProgressWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新闻详情：显示环境信息页中点击的链接（extra "url"）
 */
public class NewsDetailsActivity extends BaseActivity {

    @ViewInject(R.id.news_details_view)
    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("新闻详情");
        ivRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide view port with overview mode fits wide pages to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays on, while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        // With a WebViewClient set, link taps load inside this view instead of opening a separate
        // browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //证书错误时取消加载
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Event({R.id.img_btn_left})
    private void onViewClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_details;
    }
}
