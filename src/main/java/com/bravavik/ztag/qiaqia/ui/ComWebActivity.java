/*
 * Opens a web page whose title and URL come as extras; starNewActivity packs them and initView
 * reads them back.
 */
package com.bravavik.ztag.qiaqia.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Shows any web page under a given title, e.g. the user agreement.
 */
public class ComWebActivity extends WebAcitivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void starNewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, ComWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // super.initView() must run first, because it finds fragmentTitle and webView, which are
        // null before it.
        super.initView();
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
