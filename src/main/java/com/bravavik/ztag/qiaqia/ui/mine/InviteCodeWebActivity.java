/*
 * Opens the invite page in the inherited web view, titled with the invite string, at the URL
 * HttpConstant builds for this context.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.ui.WebAcitivity;

/**
 * 邀请码
 */
public class InviteCodeWebActivity extends WebAcitivity {


    @Override
    protected void initView() {
        super.initView();
        if(fragmentTitle != null){
            fragmentTitle.setTitle(R.string.invite);
        }
        webView.loadUrl(HttpConstant.getInviteUrl(this));
    }
}
