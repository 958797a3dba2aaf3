/*
 * Stores per-user "grabbed" flags for red packets under keys like red_peak_is_grab_42_abc, built
 * from user id 42 and packet id abc. An unset key reads as false.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.content.Context;

public class RedPeakHelper {


    public static void saveRedPeakIsGrab(Context context,String redPeakId,boolean isGrab) {
        // Requires a stored logged-in user, because the key includes that user's id.
        long userId = LoginHelper.getUserInfo(context).id;
        String keyCode = "red_peak_is_grab_" + userId + "_" + redPeakId;
        ConfigHelper.getInstance(context).saveBooleanKey(keyCode, isGrab);
    }

    public static boolean getRedPeakIsGrab(Context context,String redPeakId) {
        long userId = LoginHelper.getUserInfo(context).id;
        String keyCode = "red_peak_is_grab_" + userId + "_" + redPeakId;
        return ConfigHelper.getInstance(context).loadBooleanKey(keyCode, false);
    }

}
