/*
 * Writes the IM login values under fixed keys in the private file qiaqia_nim, the same file
 * UserPreferences reads. Every call goes through DemoCache.getContext(), so DemoCache.setContext
 * must have run first.
 */
package com.bravavik.ztag.qiaqia.nim.qiaqia.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;

/**
 * The IM login (account, token, access token) saved in SharedPreferences through DemoCache's
 * context.
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_ACCESS_TOKEN = "access_token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static void saveUserAccessToken(String accessToken) {
        saveString(KEY_USER_ACCESS_TOKEN, accessToken);
    }

    private static void saveString(String key, String value) {
        // apply() makes the value visible at once and writes it to disk later; a null value
        // removes the key.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("qiaqia_nim", Context.MODE_PRIVATE);
    }
}
