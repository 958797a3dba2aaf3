/*
 * Tests the settings screen and the update flow under Robolectric against a local QiaServer per
 * test. One test walks from the main screen into settings through about, contact, report, update
 * check and logout to the login screen. The other two drive UpdateHelper's dialogs and the
 * UpdateService download. Setting server.newestVersion to the installed version means no update is
 * found; left alone, the server offers 1.1.0.
 */
package com.bravavik.ztag.qiaqia.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.update.UpdateHelper;
import com.bravavik.ztag.qiaqia.helper.update.UpdateResponse;
import com.bravavik.ztag.qiaqia.helper.update.UpdateService;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;
import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;
import com.bravavik.ztag.qiaqia.ui.mine.QiaSettingsActivity;
import com.bravavik.ztag.qiaqia.ui.mine.ReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import server.QiaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new server for each test instance, stopped in tearDown.
     */
    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 8: from the mine page: account, version, about us, dial, report, up to date (also to the update check), logout to the login screen. */
    @Test
    public void settingsFromTheMinePage() {
        // The account name carol1 is expected on the settings screen.
        Screens.signIn(server, "carol1", "13700000001");
        // The controller is kept so the logout intent can be delivered to the same MainActivity
        // later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.click(main.get().findViewById(R.id.layout_settings));
        QiaSettingsActivity settings = Screens.next(main.get());
        List<String> texts = Screens.texts(settings.getWindow().getDecorView());
        // Passing the text list as the message prints every screen text if the assertion fails.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("设置", "carol1", "版本 1.0.0")));
        Screens.click(settings.findViewById(R.id.lly_about_us));
        Activity about = Screens.next(settings);
        assertTrue(Screens.texts(about.getWindow().getDecorView()).contains("关于我们"));
        Screens.click(settings.findViewById(R.id.lly_contact_us));
        // Contact opens the dialer with a tel: URI rather than placing a call.
        // getNextStartedActivity consumes the intent, so the next read sees the report screen's
        // intent.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:05550100000", dial.getAction() + " " + dial.getDataString());
        Screens.click(settings.findViewById(R.id.lly_report));
        assertEquals(ReportActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The newest version equals the installed 1.0.0, so the check must report that the app is
        // up to date.
        server.newestVersion = "1.0.0";
        Screens.click(settings.findViewById(R.id.layout_update));
        Screens.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The check's progress dialog must also close.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Calls the check directly with true, then waits for isInRequesting to clear and for no
        // dialog to remain open.
        UpdateHelper.getInstance().doUpdateCheckRequest(settings, true);
        Screens.await(() -> !UpdateHelper.getInstance().isInRequesting());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Screens.click(settings.findViewById(R.id.btn_logout));
        // Logout finishes settings and clears the login state at once.
        assertTrue(settings.isFinishing());
        assertFalse(LoginHelper.isLogin(settings));
        // The started intent is handed to the main screen as a new intent. That makes it finish
        // and start the login screen.
        main.newIntent(shadowOf(settings).getNextStartedActivity());
        assertTrue(main.get().isFinishing());
        QiaLoginActivity login = Screens.next(main.get());
        assertEquals("", ((TextView) login.findViewById(R.id.edt_account)).getText().toString());
        // getBooleanExtra defaults to true here, so false proves the extra is present and false.
        assertFalse(login.getIntent().getBooleanExtra("KICK_OUT", true));
    }

    /** Job 20: a newer version: dialog, download service with progress notification, install through FileProvider. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // The storage permission and a mounted external state let the download write to the app's
        // external files directory.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QiaSettingsActivity settings = Robolectric.buildActivity(QiaSettingsActivity.class).setup().get();
        Screens.click(settings.findViewById(R.id.layout_update));
        // Two dialogs appear: the first, the check's progress dialog, is already closed; the
        // second offers the update.
        Screens.await(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        MaterialDialog update = (MaterialDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("发现新版本", update.getTitleView().getText().toString());
        assertEquals("更新内容：\nQiaQia 1.1.0", update.getContentView().getText().toString());
        // Confirming starts UpdateService.
        update.getActionButton(DialogAction.POSITIVE).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services, so the test builds UpdateService from the
        // captured intent and runs startCommand with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent uses a FileProvider content URI under the app's authority and the apk
        // path. The read-grant flag lets the installer open it.
        assertEquals("content://com.bravavik.ztag.qiaqia.fileprovider/apk/qiaqia-1.1.0.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file opens as a zip with a manifest entry, so a real archive was written.
        try (ZipFile apk = new ZipFile(new File(app.getExternalFilesDir(null), "qiaqia-1.1.0.apk"))) {
            assertNotNull(apk.getEntry("META-INF/MANIFEST.MF"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification with id 0 ends at 100 percent.
        Notification progress = shadowOf(nm).getNotification(0);
        assertEquals("已下载100%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    /** Job 20: a forced update has no cancel; confirm starts the download and swaps the button for the progress bar. */
    @Test
    public void forcedUpdateCannotBeSkipped() {
        UpdateResponse forced = new UpdateResponse();
        // Going by the assertions below, setCan_forcelogout(true) is what makes this update
        // forced.
        forced.setCan_forcelogout(true);
        // The download URL points at this test's local server port.
        forced.setUrl("http://127.0.0.1:" + server.port() + "/download/qiaqia-1.1.0.apk");
        QiaSettingsActivity settings = Robolectric.buildActivity(QiaSettingsActivity.class).setup().get();
        // parseAppInfo shows the dialog directly from the given response, with no check request.
        UpdateHelper.getInstance().parseAppInfo(settings, forced);
        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.getProgressBar().getVisibility());
        assertEquals(View.GONE, update.getActionButton(DialogAction.NEGATIVE).getVisibility());
        update.getActionButton(DialogAction.POSITIVE).performClick();
        // For a forced update, confirming keeps the dialog open, hides the button and shows the
        // progress bar.
        assertTrue(update.isShowing());
        assertEquals(View.VISIBLE, update.getProgressBar().getVisibility());
        assertEquals(View.GONE, update.getActionButton(DialogAction.POSITIVE).getVisibility());
        // The download URL reaches the service as the BUNDLE_KEY_APK_DOWNLOAD_URL extra.
        assertEquals(forced.getUrl(), shadowOf(settings.getApplication()).getNextStartedService()
                .getStringExtra(UpdateHelper.BUNDLE_KEY_APK_DOWNLOAD_URL));
    }
}
