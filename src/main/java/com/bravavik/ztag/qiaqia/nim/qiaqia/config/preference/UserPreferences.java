package com.bravavik.ztag.qiaqia.nim.qiaqia.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;

/**
 * The user's IM notification settings, saved in SharedPreferences through DemoCache's context.
 */
public class UserPreferences {

    private static final String KEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /**
     * Message notification on or off; on until set otherwise.
     */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_SB_NOTIFY_TOGGLE, true);
    }

    /**
     * The saved config, or null when none is saved yet.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    /**
     * Saved as JSON.
     */
    public static void setStatusConfig(StatusBarNotificationConfig config) {
        getSharedPreferences().edit()
                .putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config))
                .apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("qiaqia_nim", Context.MODE_PRIVATE);
    }
}
