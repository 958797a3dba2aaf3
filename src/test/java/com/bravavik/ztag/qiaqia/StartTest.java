/*
 * Resolves the activity that the manifest declares for MAIN and LAUNCHER in the app's own package,
 * starts it under Robolectric, and follows the screen it starts next. For a user with no saved
 * session, that screen must be the login screen. Its visible texts are printed, and its rendering
 * is written to the path in the screen system property, or under target by default.
 */
package com.bravavik.ztag.qiaqia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import server.QiaServer;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: the manifest's launcher, against the server stand-in on 127.0.0.1. Also the
 * README's start command: it writes a PNG of the screen that shows (-Dscreen=path) and prints
 * its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The initializer runs for each test instance, so each test gets its own server on a free port
     * and a new EventBus before any activity is built.
     */
    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        // Stopping the server in tearDown frees the port even when an assertion fails.
        server.stop();
    }

    @Test
    public void newUserSeesTheLoginScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Only the first resolved launcher is used. Setting the component makes the intent
        // explicit, so its class can be loaded by name.
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(type, launch).setup().get();

        Activity shown = Screens.next(main);
        assertTrue(shown instanceof QiaLoginActivity);
        List<String> texts = Screens.texts(shown.getWindow().getDecorView());
        // The PNG is written before the final check, so an image exists even when the expected
        // texts are missing.
        Screens.png(shown, new File(System.getProperty("screen", "target/screen.png")));
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " " + texts);
        // One label is a literal and the other a resource, so both the layout's fixed text and the
        // register string must be among the visible texts or hints.
        assertTrue(texts.containsAll(java.util.Arrays.asList("登录", shown.getString(R.string.register))));
    }
}
