/*
 * Exercises small helpers in a running app environment: PayHelper's payment result, RouterHelper's
 * navigation, CustomAttachParser's JSON, and WebUtils, RxVibrateTool and ToastHelper. Each test
 * gets a fresh server and a plain Activity as its context. Results that arrive later are waited
 * for by pumping the main looper through Screens.await.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension.CustomAttachParser;
import com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension.RedPacketAttachment;
import com.bravavik.ztag.qiaqia.ui.AvatarActivity;
import com.bravavik.ztag.qiaqia.ui.CheckWebActivity;
import com.bravavik.ztag.qiaqia.util.qrcode.RxVibrateTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import server.QiaServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private final QiaServer server = Screens.startServer();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        server.stop();
    }

    // Job 21: the payment stand-in answers unpaid (cancelled): toast and false, also as the app's first toast.
    @Test
    public void alipayIsUnpaid() throws Exception {
        // Reflection nulls the static field, so the helper must build its toast from nothing
        // instead of reusing one left by an earlier test.
        Field shared = ToastHelper.class.getDeclaredField("toast");
        shared.setAccessible(true);
        shared.set(null, null);
        // The answer arrives later on the LiveData, whose value stays null until then, which is
        // what await polls for.
        MutableLiveData<Boolean> paid = PayHelper.alipay(activity, "order");
        Screens.await(() -> paid.getValue() != null);
        assertFalse(paid.getValue());
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
    }

    // Job 22: map (geo, then Baidu web when nothing handles geo), avatar screen, check page.
    @Test
    public void mapAvatarAndCheckPage() throws Exception {
        // Activity checking is still off, so the geo intent is recorded as started even though
        // nothing resolves it.
        RouterHelper.gotoMap(activity, "31.2", "121.5", "外滩");
        assertEquals(Uri.parse("geo:31.2,121.5?q=%E5%A4%96%E6%BB%A9"), shadowOf(activity).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://api.map.baidu.com/direction?&destination=latlng:31.2,121.5|name:%E5%A4%96%E6%BB%A9&output=html"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for exactly this URL lets the web intent resolve once checking is
        // on.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, the geo intent no longer resolves, so the second gotoMap call must
        // take the web fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        RouterHelper.gotoMap(activity, "31.2", "121.5", "外滩");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // An 8x8 PNG in the cache directory gives the avatar screen a real local file to decode.
        File png = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Logging in and then setting the avatar field to a file URI points the user's info at
        // that PNG. AvatarActivity then has to load it as a bitmap.
        NIMClient.getService(AuthService.class).login(new LoginInfo("amy", "t"));
        NIMClient.getService(UserService.class).updateUserInfo(
                Collections.singletonMap(UserInfoFieldEnum.AVATAR, (Object) ("file://" + png)));
        RouterHelper.gotoAvatar(activity, "amy");
        AvatarActivity avatar = Screens.next(activity);
        assertTrue(((ImageView) avatar.findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
        // Tapping the avatar area closes the screen.
        avatar.findViewById(R.id.layout_avatar).performClick();
        assertTrue(avatar.isFinishing());

        RouterHelper.gotoCheckWeb(activity);
        CheckWebActivity check = Screens.next(activity);
        // The check page loads the API base URL that startServer set, so it follows the server's
        // port.
        assertEquals("http://127.0.0.1:" + server.port() + "/",
                shadowOf((WebView) check.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(check.getString(R.string.app_name),
                ((TextView) check.findViewById(R.id.tv_title_text)).getText().toString());
    }

    // Job 23 (red packet round trip in RedPeakTest): SnapChat keeps its path only locally; unknown/bad JSON.
    @Test
    public void customAttachments() {
        CustomAttachParser parser = new CustomAttachParser();
        // Type 2 parses into a snapshot attachment. toJson(true) gives the outgoing form, which
        // keeps type and md5, while toJson(false) keeps the local path as well.
        MsgAttachment snap = parser.parse("{\"type\":2,\"data\":{\"path\":\"/p\",\"md5\":\"m\",\"url\":\"u\"}}");
        String sent = snap.toJson(true);
        assertTrue(sent.contains("\"type\":2") && sent.contains("\"md5\":\"m\"") && !sent.contains("/p"));
        assertTrue(snap.toJson(false).contains("\"path\":\"/p\""));
        RedPacketAttachment red = (RedPacketAttachment) parser.parse(
                "{\"type\":5,\"data\":{\"redPacketId\":\"7\",\"is_grab\":true}}");
        // With no amount in the data, the amount reads 0. is_grab is taken when present and is
        // false when absent, as the next check shows.
        assertEquals(0f, red.getAmount(), 0);
        assertTrue(red.isGrab());
        assertFalse(((RedPacketAttachment) parser.parse("{\"type\":5,\"data\":{\"redPacketId\":\"8\"}}")).isGrab());
        // A type the parser does not handle and input that is not JSON both return null rather
        // than throwing.
        assertNull(parser.parse("{\"type\":1,\"data\":{}}"));
        assertNull(parser.parse("not json"));
    }

    // Job 24: H5 file choice, vibration, the shared toast (text, resource, centred).
    @Test
    public void smallPublicCalls() {
        // Array slots let the lambdas, which may only capture effectively final locals, record
        // what each callback received.
        Uri[][] got = new Uri[2][];
        WebUtils.seleteH5File("/sdcard/a.jpg", value -> got[0] = (Uri[]) value);
        assertArrayEquals(new Uri[]{Uri.parse("file:///sdcard/a.jpg")}, got[0]);
        // Pre-filling slot 1 with an empty array proves the callback was called with null for an
        // empty path, not skipped.
        got[1] = new Uri[0];
        WebUtils.seleteH5File("", value -> got[1] = (Uri[]) value);
        assertNull(got[1]);
        // A null callback must not throw.
        WebUtils.seleteH5File("/x", null);

        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        RxVibrateTool.vibrateOnce(activity, 200);
        assertEquals(200, vibrator.getMilliseconds());
        // A repeat index of -1 means the pattern plays once without looping.
        RxVibrateTool.vibrateComplicated(activity, new long[]{0, 100, 50, 100}, -1);
        assertArrayEquals(new long[]{0, 100, 50, 100}, vibrator.getPattern());
        RxVibrateTool.vibrateStop();
        assertFalse(vibrator.isVibrating());

        // A toast is shown first, so the second call works on an existing shared toast. Only the
        // latest text and its centre gravity are checked.
        ToastHelper.show(activity, "一");
        ToastHelper.showLong(activity, R.string.app_name, true);
        assertEquals(activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
