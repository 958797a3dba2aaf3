/*
 * Stores string and boolean settings in the private preferences file qiaqia_config, reached
 * through one shared instance from getInstance. Writes use apply(), so a value is readable at once
 * while the disk write finishes in the background.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in one SharedPreferences file ("qiaqia_config").
 */
public class ConfigHelper {

    private static final String FILE_NAME = "qiaqia_config";

    private static ConfigHelper sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private ConfigHelper(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application context gets a new instance.
     */
    public static synchronized ConfigHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The check compares by reference, so the instance is rebuilt only when a different
        // application context is passed. The usual single context gets the cached instance back.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ConfigHelper(appContext);
        }
        return sInstance;
    }

    public void saveKey(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is not saved.
     */
    public String loadKey(String key) {
        // Strings and booleans share one key space, so reading a key saved by saveBooleanKey here
        // throws ClassCastException.
        return mPreferences.getString(key, null);
    }

    public boolean containsKey(String key) {
        return mPreferences.contains(key);
    }

    public void removeKey(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void saveBooleanKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
