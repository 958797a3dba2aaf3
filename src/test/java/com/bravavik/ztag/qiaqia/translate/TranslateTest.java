/*
 * Tests the image, voice and web translation screens under Robolectric. open starts a screen
 * through a RouterHelper route from a bare activity, and choose picks a language by its row in the
 * list dialog. translate hands a file path back as a pick result, taps translate, waits for the
 * progress dialog and returns the result text. Image tests use the local server; the voice test
 * depends on the recognition client reporting no speech when recording stops; web tests check the
 * loaded URLs.
 */
package com.bravavik.ztag.qiaqia.translate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import server.QiaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * A new server for each test instance, stopped in tearDown.
     */
    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    // Job 17: pick an image, choose the languages, the service's recognition and translation show.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageIsRecognisedAndTranslated() throws Exception {
        Activity a = open(RouterHelper::gotoTranslateImage);
        File png = new File(a.getCacheDir(), "pic.png");
        // Writes a 2x1 PNG with ImageIO, so the recognised text can report that size.
        ImageIO.write(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        // In the language list, row 1 is English and row 3 is Japanese, as the displayed labels
        // confirm.
        choose(a, R.id.tv_from_language, 1);
        choose(a, R.id.tv_to_language, 3);
        String text = translate(a, png);
        // The byte count and checksum depend on the encoder, so the pattern only fixes the
        // language tags, the size and the checksum's length.
        assertTrue(text, text.matches("识别：\\[en] image 2x1, \\d+ bytes, md5 \\w{8}\n翻译：\\[jp] image 2x1, .*"));
        assertTrue(Screens.texts(a.getWindow().getDecorView()).containsAll(List.of("英语", "日语")));
    }

    // Job 17: a cancelled pick keeps the button hidden; empty, 50 MiB and unsent images show the error.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageErrorsShowInPlaceOfTheTexts() throws Exception {
        Activity a = open(RouterHelper::gotoTranslateImage);
        Screens.click(a.findViewById(R.id.layout_add));
        // A cancelled pick with no data keeps the translate button GONE.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, a.findViewById(R.id.tv_play).getVisibility());
        assertEquals("翻译出错：图片文件不存在、为空或不可读", translate(a, sized(a, 0)));
        // 50 << 20 is 52,428,800 bytes, exactly 50 MiB, and it is already refused.
        assertEquals("翻译出错：图片文件过大（不能超过50MB）", translate(a, sized(a, 50 << 20)));
        // With the server stopped the request fails; tearDown stopping it again must be harmless.
        server.stop();
        assertEquals("翻译出错：请求失败", translate(a, sized(a, 3)));
    }

    // Job 18: record, stop; the stand-in hears nothing, so the tip shows the error and no translation.
    @Test
    public void voiceRecordsAndShowsTheAnswer() {
        Activity a = open(RouterHelper::gotoTranslateVoice);
        // Row 2 is Cantonese and row 0 is Chinese.
        choose(a, R.id.tv_from_language, 2);
        choose(a, R.id.tv_to_language, 0);
        Screens.click(a.findViewById(R.id.tv_play));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_stop).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_play).getVisibility());
        // Stopping delivers the no-speech error as the final result. The tip shows it, the play
        // label returns and the result stays empty.
        Screens.click(a.findViewById(R.id.tv_stop));
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("粤语", "中文", "翻译出错：未识别到语音", "开始录音"))
                && !texts.contains("停止录音"));
        assertEquals("", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
    }

    // Job 19: the keyword page opens and, once loaded, the cleanup script is defined and run.
    @Test
    public void webOpensTheKeywordPage() {
        // The keyword page is built as base#from/to/keyword, with the keyword not encoded.
        WebView view = open(c -> RouterHelper.gotoTranslateWeb(c, "jp", "zh", "你好")).findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        assertEquals("https://fanyi.baidu.com/#jp/zh/你好", web.getLastLoadedUrl());
        // Robolectric does not run page callbacks, so the test calls onPageFinished itself and
        // idles the main looper so the script load can run.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:startHide();", web.getLastLoadedUrl());
    }

    // Job 19: missing languages fall back to en/zh; without a keyword only the base page loads.
    @Test
    public void webUrlDefaults() {
        // The one-argument route defaults to English to Chinese.
        assertEquals("https://fanyi.baidu.com/#en/zh/hi",
                web(c -> RouterHelper.gotoTranslateWeb(c, "hi")).getLastLoadedUrl());
        // A null keyword loads only the base address.
        assertEquals("https://fanyi.baidu.com",
                web(c -> RouterHelper.gotoTranslateWeb(c, "jp", "zh", null)).getLastLoadedUrl());
    }

    /**
     * The return type is unchecked; the caller's expected type decides the cast.
     */
    private static <T extends Activity> T open(Consumer<Activity> go) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        go.accept(from);
        return Screens.next(from);
    }

    private static ShadowWebView web(Consumer<Activity> go) {
        return shadowOf((WebView) open(go).findViewById(R.id.webView));
    }

    private static void choose(Activity a, int label, int position) {
        Screens.click(a.findViewById(label));
        Screens.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(position));
    }

    /**
     * setLength gives a file of the exact size with no real image data. Each call reuses pic.jpg.
     */
    private static File sized(Activity a, long length) throws IOException {
        File file = new File(a.getCacheDir(), "pic.jpg");
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
        return file;
    }

    /** Picks the file, taps translate and waits for the progress dialog to close. */
    private static String translate(Activity a, File file) {
        Screens.click(a.findViewById(R.id.layout_add));
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked path is returned in a "file_path" extra, the way the screen reads it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
        Screens.click(a.findViewById(R.id.tv_play));
        // The latest dialog here is the progress dialog, and its closing marks the end of the
        // request.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) a.findViewById(R.id.tv_result)).getText().toString();
    }
}
