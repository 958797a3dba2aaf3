/*
 * Sends debug and error messages to logcat under the one tag QiaQia, so a single filter shows
 * them.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.util.Log;

/**
 * Logcat output under one tag.
 */
public class LogHelper {

    private static final String TAG = "QiaQia";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
