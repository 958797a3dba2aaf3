package com.bravavik.ztag.qiaqia.constant;

import android.content.Context;
import android.net.Uri;

import com.bravavik.ztag.qiaqia.helper.LoginHelper;

/**
 * Addresses of the app server. The base URL comes from the system property qiaqia.api.url and
 * defaults to https://app.example/, the placeholder host the app already names (it does not
 * resolve). Every path below is relative to that base, which always ends with "/".
 */
public class HttpConstant {

    private static final String API_URL_PROPERTY = "qiaqia.api.url";
    private static final String DEFAULT_API_URL = "https://app.example/";

    /**
     * Read on every call, so a changed property takes effect at once.
     */
    public static String getApiBaseUrl() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Web registration page.
     */
    public static String getRegisterUrl() {
        return getApiBaseUrl() + "register";
    }

    /**
     * Invitation page of the saved account.
     */
    public static String getInviteUrl(Context context) {
        return getApiBaseUrl() + "invite?username=" + Uri.encode(LoginHelper.getAccount(context));
    }

    /**
     * Registration page with the invite code (the inviter's display id) filled in; the QR code
     * holds it.
     */
    public static String getInviteCodeUrl(String inviteCode) {
        return getApiBaseUrl() + "register?invite_code=" + Uri.encode(inviteCode);
    }

    /**
     * The release server; apiBaseUrl is read when the object is made.
     */
    public static class ReleaseQQ {
        public String apiBaseUrl = getApiBaseUrl();
    }
}
