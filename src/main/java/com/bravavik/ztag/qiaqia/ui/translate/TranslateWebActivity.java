/*
 * Opens the web translation site in a WebView, optionally preset to a language pair and a keyword
 * passed in the Intent, and strips page elements after each load. initView enables JavaScript,
 * reads the extras in getData, builds the address in initUrl and loads it. Every finished page
 * posts a message, and its handler injects a script that defines startHide and then calls it.
 */
package com.bravavik.ztag.qiaqia.ui.translate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseActivity;

/**
 * 网页翻译页面
 */
public class TranslateWebActivity extends BaseActivity
{

    /**
     * Language codes for the address fragment; en and zh are the fallbacks that initUrl applies.
     */
    public static final String LANGUAGE_AUTO = "auto";      // 自动
    public static final String LANGUAGE_EN = "en";          //  英语
    public static final String LANGUAGE_ZH = "zh";          //  中文
    private static final String TRANSLATE_BASE_URL = "https://fanyi.baidu.com";     //基础百度翻译地址
    /**
     * Class names; startHide removes the first page element matching each of them.
     */
    private static final String[] ELEMENTS = new String[]{"header", "app-bar","article hairlines",
            "bottom-intro", "ft-container", "article"};
    private String url;         // 翻译地址
    private String languageFrom = LANGUAGE_EN;      // 源语言
    private String languageTo = LANGUAGE_ZH;      // 目标语言，初始为中文
    private String keyword;     // 关键字
    @BindView(R.id.webView)
    WebView webView;
    private boolean isClose;        // 是否要关闭网页
    TitleFragment fragmentTitle;

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_translate_web;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The null check skips cleanup when the view is no longer bound.
            if (webView != null)
            {
                // 清理网页广告页面
                String js = getClearAdDivJs();
                // The first load only defines startHide in the page and the second one runs it, so
                // their order matters.
                webView.loadUrl(js);
                webView.loadUrl("javascript:startHide();");
            }
        }
    };


    @Override
    protected void initView()
    {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null)
        {
            fragmentTitle.setTitle(R.string.translate);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Posts to the handler after every finished load, including later navigation
                // within the view, so the cleanup runs each time.
                handler.sendEmptyMessage(1);
            }
        });
        getData();
        initUrl();
        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy()
    {
        // Dropping pending messages keeps the cleanup from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取传递过来的参数
     */
    private void getData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // Missing extras leave these fields null, overwriting the field defaults; initUrl
            // restores en and zh when it needs them.
            languageFrom = intent.getStringExtra("language_from");
            languageTo = intent.getStringExtra("language_to");
            keyword = intent.getStringExtra("keyword");
        }
    }

    /**
     * 初始化翻译地址
     */
    private void initUrl()
    {
        StringBuilder builder = new StringBuilder(TRANSLATE_BASE_URL);
        // Without a keyword the address stays the bare base site and the languages are not used;
        // with keyword hello and no languages given, it becomes the base followed by
        // /#en/zh/hello.
        if (!TextUtils.isEmpty(keyword))
        {
            if (TextUtils.isEmpty(languageFrom))
            {
                languageFrom = LANGUAGE_EN;
            }
            if (TextUtils.isEmpty(languageTo))
            {
                languageTo = LANGUAGE_ZH;
            }
            builder.append("/#").append(languageFrom).append("/")
                    .append(languageTo).append("/").append(keyword);
        }
        url = builder.toString().trim();
    }

    /**
     * 生成移除网页多余元素的脚本
     */
    private String getClearAdDivJs()
    {
        StringBuilder builder = new StringBuilder("javascript:function startHide() {");
        for (String element : ELEMENTS)
        {
            // Each class name removes only its first matching element, if the page has one.
            builder.append("var e = document.getElementsByClassName('")
                    .append(element)
                    .append("')[0];")
                    .append("if (e) e.remove();");
        }
        builder.append("}");
        return builder.toString();
    }

}
