package com.bravavik.ztag.qiaqia;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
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
        NIMClient.init(this);
        // 注册自定义消息附件解析器（红包、阅后即焚）
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }
}
