/*
 * One test goes from the main page through settings to the report screen. Submitting blank fields
 * must give the title, content and image toasts in that order. An empty image file must fail the
 * upload and leave the screen open with no report stored. A six-byte image file must then be
 * accepted, and the server's Report must hold every field.
 */
package com.bravavik.ztag.qiaqia.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.QiaServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks submit and waits until the latest toast equals the expected text.
     */
    private static void submit(Activity a, String toast) {
        Screens.click(a.findViewById(R.id.btn_submit));
        Screens.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pick(Activity a, File file) {
        Screens.click(a.findViewById(R.id.iv_images));
        // The image button must have started an activity for result; the reply carries the file
        // through the "file_path" extra.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
    }

    // Job 9: settings -> report; title, content, image checked in order; refused then received by the server.
    @Test
    public void reportReachesServerWithTitleContentAndImage() throws Exception {
        Screens.signIn(server, "rita", "13800000009");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main.findViewById(R.id.layout_settings));
        Activity settings = Screens.next(main);
        Screens.click(settings.findViewById(R.id.lly_report));
        Activity report = Screens.next(settings);

        submit(report, "请输入标题");
        ((EditText) report.findViewById(R.id.et_title)).setText("广告");
        submit(report, "请输入内容");
        ((EditText) report.findViewById(R.id.et_content)).setText("他发广告");
        submit(report, "请选择图片");

        // A zero-length file that exists, used to get the upload-failure case.
        File empty = new File(report.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        pick(report, empty);
        submit(report, "上传失败");
        assertFalse(report.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        // After the failed upload the screen is still open, no dialog is showing, and the server
        // holds no report.
        assertTrue(server.reports.isEmpty());

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        File shot = new File(report.getCacheDir(), "shot.jpg");
        Files.write(shot.toPath(), jpeg);
        pick(report, shot);
        submit(report, "提交成功");
        assertTrue(report.isFinishing());
        QiaServer.Report got = server.reports.get(0);
        // Title, content, phone, username and file name are joined with "|" and checked in one
        // string; the phone and username come from signIn.
        assertEquals("广告|他发广告|13800000009|rita|shot.jpg",
                String.join("|", got.title, got.description, got.phoneNumber, got.username, got.imageName));
        // The stored image bytes must equal the six written to the file.
        assertArrayEquals(jpeg, got.image);
    }
}
