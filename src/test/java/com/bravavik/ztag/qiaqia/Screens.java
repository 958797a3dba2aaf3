package com.bravavik.ztag.qiaqia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;
import com.bravavik.ztag.qiaqia.type.LoginResponse;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.QiaServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server stand-in on 127.0.0.1, starting screens as the app does, waiting for
 * background work, and looking at a screen (its texts, a PNG).
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the server stand-in on a free port and points the app's settings at it. Screens of
     * earlier tests stay registered on the static EventBus, so each test starts with a new one.
     */
    public static QiaServer startServer() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        QiaServer server = new QiaServer(0);
        server.start();
        System.setProperty("qiaqia.api.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("qiaqia.ocr.url", "http://127.0.0.1:" + server.port() + "/ocr");
        return server;
    }

    /**
     * A registered user signed in as the login screen leaves it: server session saved, IM login
     * done. Returns the verify code the account registered with (its safety code).
     */
    public static String signIn(QiaServer server, String account, String mobile) {
        UserBiz.getCode(account, "secret1", "", mobile).toBlocking().first();
        String code = server.codeFor(mobile);
        UserBiz.register(account, "secret1", "", mobile, code).toBlocking().first();
        LoginResponse<UserInfo> login = UserBiz.login(account, "secret1").toBlocking().first();
        Context context = RuntimeEnvironment.getApplication();
        LoginHelper.saveLoginInfo(context, account, login.token, login.accessToken, login.result);
        DemoCache.setAccount(account);
        NimUIKit.login(new LoginInfo(account, login.token), null);
        ShadowLooper.idleMainLooper();
        return code;
    }

    /** Posts JSON to the app server as the signed-in user, as the app's API calls do; the answer's body. */
    public static String call(String path, String json) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(HttpConstant.getApiBaseUrl() + path)
                    .header("Authorization", "Bearer " + LoginHelper.getAccessToken(RuntimeEnvironment.getApplication()))
                    .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds (background calls answer on it). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and runs the main looper (ButterKnife lets the next click through only then). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
