package com.bravavik.ztag.qiaqia.nim.qiaqia;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Process-wide IM state: the application context (set by the Application at start), the signed-in
 * account and access token, and the default status-bar notification config.
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static String accessToken;

    private static StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setAccessToken(String accessToken) {
        DemoCache.accessToken = accessToken;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
