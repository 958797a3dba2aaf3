package com.bravavik.ztag.qiaqia.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.ui.base.BaseActivity;

/**
 * Base of the web page screens: a title bar with back and a WebView with JavaScript on, whose
 * links open inside it. Subclasses call super.initView(), then set the title and load their URL.
 */
public class WebAcitivity extends BaseActivity {

    protected TitleFragment fragmentTitle;
    protected WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
