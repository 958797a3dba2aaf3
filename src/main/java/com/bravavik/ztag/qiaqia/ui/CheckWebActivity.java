package com.bravavik.ztag.qiaqia.ui;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;

/**
 * The app server's own web page, opened with no extras.
 */
public class CheckWebActivity extends WebAcitivity {

    @Override
    protected void initView() {
        super.initView();
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.app_name);
        }
        webView.loadUrl(HttpConstant.getApiBaseUrl());
    }
}
