/*
 * Keeps the login session in ConfigHelper's key-value store. Being logged in means only that a
 * "token" key exists. UserInfo and UserInfoDetail are stored as Gson JSON strings and parsed back
 * on each read with a new Gson. logout removes the token, account and both user info keys, then
 * clears EventBus sticky events.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    /**
     * Checks only that the key is present. An empty stored value still counts as logged in.
     */
    public static boolean isLogin(Context context) {
        return ConfigHelper.getInstance(context)
                .containsKey("token");

    }

    public static void logout(Context context) {
        ConfigHelper.getInstance(context)
                .removeKey("token");

        ConfigHelper.getInstance(context)
                .removeKey("account");

        ConfigHelper.getInstance(context)
                .removeKey("user_info");

        ConfigHelper.getInstance(context)
                .removeKey("user_info_detail");
        // 清除 EventBus 粘性事件
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Writes account, token, user info and access token, each under its own key, through the
     * single-value savers below.
     */
    public static void saveLoginInfo(Context context, String account,
                                     String token, String accessToken, UserInfo userInfo) {
        saveAccount(context, account);
        saveToken(context, token);
        saveUserInfo(context, userInfo);
        saveAccessToken(context, accessToken);
    }

    /**
     * The phone argument is stored under the "account" key that getAccount reads.
     */
    public static void saveAccount(Context context, String phone) {
        ConfigHelper.getInstance(context)
                .saveKey("account", phone);
    }

    public static String getAccount(Context context) {
        return ConfigHelper.getInstance(context)
                .loadKey("account");
    }

    public static void saveToken(Context context, String token) {
        ConfigHelper.getInstance(context)
                .saveKey("token", token);
    }

    public static void saveAccessToken(Context context, String token) {
        ConfigHelper.getInstance(context)
                .saveKey("access_token", token);
    }

    public static String getAccessToken(Context context) {
        return ConfigHelper.getInstance(context)
                .loadKey("access_token");
    }


    public static void saveUserInfo(Context context, UserInfo userInfo) {
        ConfigHelper.getInstance(context)
                .saveKey("user_info", new Gson().toJson(userInfo));
    }

    public static UserInfo getUserInfo(Context context) {
        String userInfo = ConfigHelper.getInstance(context)
                .loadKey("user_info");
        // Parses the JSON written by saveUserInfo. The fields come back as Gson mapped them at
        // save time.
        return new Gson().fromJson(userInfo, UserInfo.class);
    }

    public static void saveUserInfoDetail(Context context, UserInfoDetail userInfoDetail) {
        ConfigHelper.getInstance(context)
                .saveKey("user_info_detail", new Gson().toJson(userInfoDetail));
    }

    public static UserInfoDetail getUserInfoDetail(Context context) {
        String userInfo = ConfigHelper.getInstance(context)
                .loadKey("user_info_detail");
        // Reads back the JSON written by saveUserInfoDetail.
        return new Gson().fromJson(userInfo, UserInfoDetail.class);
    }


}
