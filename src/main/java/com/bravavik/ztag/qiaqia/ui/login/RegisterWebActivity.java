/*
 * Web-based registration that reuses WebAcitivity's setup, then retitles the screen as
 * registration and loads the page from HttpConstant.getRegisterUrl().
 */
package com.bravavik.ztag.qiaqia.ui.login;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.ui.WebAcitivity;

public class RegisterWebActivity extends WebAcitivity {

    @Override
    protected void initView() {
        super.initView();

        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.register);
        }

        webView.loadUrl(HttpConstant.getRegisterUrl());
    }

}
