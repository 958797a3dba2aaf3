/*
 * Starts the app's screens, passing arguments as Intent extras under fixed string keys that the
 * target activities must read back. Most methods call startActivity directly, two use
 * startActivityForResult, and gotoMap falls back from a geo URI to a web map link. Every method
 * starts activities without FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an Activity.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravavik.ztag.qiaqia.ui.AvatarActivity;
import com.bravavik.ztag.qiaqia.ui.CheckWebActivity;
import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;
import com.bravavik.ztag.qiaqia.ui.login.RegisterActivity;
import com.bravavik.ztag.qiaqia.ui.login.RegisterWebActivity;
import com.bravavik.ztag.qiaqia.ui.mine.AboutUsActivity;
import com.bravavik.ztag.qiaqia.ui.mine.BankInfoActivity;
import com.bravavik.ztag.qiaqia.ui.mine.ChatNameSettingsActivity;
import com.bravavik.ztag.qiaqia.ui.mine.InviteCodeActivity;
import com.bravavik.ztag.qiaqia.ui.mine.InviteCodeWebActivity;
import com.bravavik.ztag.qiaqia.ui.mine.MyWalletActivity;
import com.bravavik.ztag.qiaqia.ui.mine.QiaSettingsActivity;
import com.bravavik.ztag.qiaqia.ui.mine.RechargeMobileActivity;
import com.bravavik.ztag.qiaqia.ui.mine.ReportActivity;
import com.bravavik.ztag.qiaqia.ui.mine.SignActivity;
import com.bravavik.ztag.qiaqia.ui.mine.SignRecordActivity;
import com.bravavik.ztag.qiaqia.ui.mine.UpdateUserInfoActivity;
import com.bravavik.ztag.qiaqia.ui.redpeak.RedPeakDetailActivity;
import com.bravavik.ztag.qiaqia.ui.redpeak.SendGroupPeakActivity;
import com.bravavik.ztag.qiaqia.ui.translate.TranslateImageActivity;
import com.bravavik.ztag.qiaqia.ui.translate.TranslateVoiceActivity;
import com.bravavik.ztag.qiaqia.ui.translate.TranslateWebActivity;

public class RouterHelper {

    /**
     * Same as gotoLogin with kickOut set to false.
     */
    public static void gotoLogin(Context context) {

        gotoLogin(context, false);
    }

    /**
     * The boolean goes into the "KICK_OUT" extra for the login screen.
     */
    public static void gotoLogin(Context context, boolean kickOut) {
        Intent intent = new Intent(context, QiaLoginActivity.class);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    /**
     * Passes the account whose avatar should be shown under the "account" extra.
     */
    public static void gotoAvatar(Context context,String account) {
        Intent intent = new Intent(context,AvatarActivity.class);
        intent.putExtra("account",account);
        context.startActivity(intent);
    }

    public static void gotoRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * Uses the fixed request code 1000, so the calling Activity must match 1000 in
     * onActivityResult to read the new name.
     */
    public static void gotoSettingChatName(Activity context,String name) {
        Intent intent = new Intent(context ,ChatNameSettingsActivity.class);
        intent.putExtra("chat_name",name);
        context.startActivityForResult(intent,1000);
    }


    public static void gotoBankInfo(Context context) {
        context.startActivity(new Intent(context, BankInfoActivity.class));
    }

    public static void gotoUpdateUserInfo(Context context) {
        context.startActivity(new Intent(context, UpdateUserInfoActivity.class));
    }

    public static void gotoMyWallet(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }


    public static void gotoQiaSettings(Context context) {
        context.startActivity(new Intent(context, QiaSettingsActivity.class));
    }

    public static void gotoRechargeMobile(Context context) {
        context.startActivity(new Intent(context, RechargeMobileActivity.class));
    }

    /**
     * The caller chooses the request code and gets the result in its own onActivityResult.
     */
    public static void gotoSendGroupPeak(Activity context, int requestCode, String account) {
        Intent intent = new Intent(context, SendGroupPeakActivity.class);
        intent.putExtra("account", account);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * amount is stored as a float extra, so the detail screen must read it with getFloatExtra
     * under "amount".
     */
    public static void gotoRedPeakDetail(Context context, String id, String account, String name,float amount, String message) {
        Intent intent = new Intent(context, RedPeakDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("account",account);
        intent.putExtra("name",name);
        intent.putExtra("amount",amount);
        intent.putExtra("message",message);
        context.startActivity(intent);
    }

    /**
     * Tries a geo URI first. For example, latitude 39.9, longitude 116.4 and address "A B" give
     * geo:39.9,116.4?q=A%20B.
     */
    public static void gotoMap(Context context, String latitude,
                               String longitude, String address) {
        try {
            Uri geoUri = Uri.parse(String.format("geo:%s,%s?q=%s", latitude,
                    longitude, Uri.encode(address)));
            context.startActivity(new Intent(Intent.ACTION_VIEW, geoUri));
        } catch (ActivityNotFoundException e) {
            // If no app handles geo URIs, it builds a Baidu web directions link with the same
            // coordinates and the encoded address as the destination name. The positional
            // specifiers place latitude, longitude and name in that order.
            String uri = String
                    .format("http://api.map.baidu.com/direction?&destination=latlng:%1$s,%2$s|name:%3$s&output=html",
                            latitude, longitude, Uri.encode(address));
            // This second start is outside the try, so if nothing handles the web link either, its
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    /**
     * Puts the source language, target language and keyword in the "language_from", "language_to"
     * and "keyword" extras.
     */
    public static void gotoTranslateWeb(Context context, String from, String to,
                                        String keyword) {
        Intent intent = new Intent(context, TranslateWebActivity.class);
        intent.putExtra("language_from", from);
        intent.putExtra("language_to", to);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * Passes null for both languages, so the screen receives only the keyword.
     */
    public static void gotoTranslateWeb(Context context,String keyword) {
        gotoTranslateWeb(context, null, null, keyword);
    }

    public static void gotoTranslateVoice(Context context) {
        context.startActivity(new Intent(context, TranslateVoiceActivity.class));

    }

    public static void gotoTranslateImage(Context context) {
        context.startActivity(new Intent(context, TranslateImageActivity.class));
    }

    public static void gotoCheckWeb(Context context) {
        context.startActivity(new Intent(context, CheckWebActivity.class));
    }

    public static void gotoSign(Context context) {
        context.startActivity(new Intent(context, SignActivity.class));
    }

    public static void gotoSignRecord(Context context) {
        context.startActivity(new Intent(context, SignRecordActivity.class));
    }

    public static void gotoRegisterWeb(Context context) {
        context.startActivity(new Intent(context, RegisterWebActivity.class));
    }

    public static void gotoAboutUs(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    public static void gotoReport(Context context) {
        context.startActivity(new Intent(context, ReportActivity.class));
    }

    public static void gotoInviteCodeWeb(Context context) {
        context.startActivity(new Intent(context, InviteCodeWebActivity.class));
    }

    public static void gotoInviteCode(Context context) {
        context.startActivity(new Intent(context, InviteCodeActivity.class));
    }
}
