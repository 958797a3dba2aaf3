/*
 * Starts the app: it stores the context for shared use, then initializes the IM SDK. It passes the
 * saved credentials so that a logged-in user is signed back in, and registers the parser for
 * custom attachments.
 */
package com.bravavik.ztag.qiaqia;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.bravavik.ztag.qiaqia.helper.ConfigHelper;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;
import com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension.CustomAttachParser;

/**
 * The application: sets up the cache, the IM SDK and the custom message attachments at start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        // 已登录时用保存的帐号自动登录云信
        LoginInfo loginInfo = null;
        if (LoginHelper.isLogin(this)) {
            // The account must go into DemoCache first, because the LoginInfo on the next line
            // reads it back from there.
            DemoCache.setAccount(LoginHelper.getAccount(this));
            loginInfo = new LoginInfo(DemoCache.getAccount(), ConfigHelper.getInstance(this).loadKey("token"));
        }
        // loginInfo stays null when nobody is logged in, so the SDK starts without signing in.
        NIMClient.init(this, loginInfo);
        // 注册自定义消息附件解析器（红包、阅后即焚）
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }
}
