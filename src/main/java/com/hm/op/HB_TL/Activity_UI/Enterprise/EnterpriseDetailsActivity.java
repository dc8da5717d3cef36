/*
 * Shows one pollution-source detail page in a web view. init appends the identifier passed as the
 * "obj" extra to the base address. initView sets the title, and getData configures the web view
 * and loads the built address. The refresh button calls getData again, which reloads the same
 * address. Links followed inside the page stay in this web view, and http or https downloads are
 * handed to another app through ACTION_VIEW.
 */
package com.hm.op.HB_TL.Activity_UI.Enterprise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Base.BaseActivity;
import com.hm.op.HB_TL.View.ProgressWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 企业详情
 */

public class EnterpriseDetailsActivity extends BaseActivity {
    private Intent intent;
    private Context context;
    /**
     * Base address that ends in a query key. init appends the identifier to it once, so refreshing
     * reloads the same page instead of appending again.
     */
    private String path="http://www.aepb.gov.cn:8080/AirService/Service/ShowWRY.aspx?WRYBH=";
    //加载网页
    @ViewInject(R.id.my_web_view)
    private ProgressWebView webView;

    /**
     * The call order matters: init must build path before getData loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        intent=getIntent();
        context=this;

        // The identifier is placed as-is after the query key, with no encoding applied here.
        path=path+intent.getStringExtra("obj");

    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("污染源详情");
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * xUtils binds this handler to both header buttons through the annotation, so the method needs
     * no explicit listener registration.
     */
    @Event(value = {R.id.img_btn_left, R.id.img_btn_right}, type = View.OnClickListener.class)
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left://返回
                finish();
                break;
            case R.id.img_btn_right://刷新
                getData();
                break;
        }
    }

    /**
     * Settings, listeners and the load are reapplied on every call, including each refresh.
     */
    @Override
    protected void getData() {
        super.getData();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https addresses are opened externally; any other download address
                // is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                }
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(path);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_details_activity;
    }

    /**
     * Returning true after loading the address in the same view keeps followed links inside this
     * web view.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Adds nothing to the default handling, so load errors show whatever the web view itself
         * displays.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }
}
