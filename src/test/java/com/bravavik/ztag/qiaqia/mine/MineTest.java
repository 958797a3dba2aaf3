/*
 * Robolectric tests for the main activity's profile page and the screens it opens. Each test runs
 * against its own QiaServer and checks views, toasts, dialogs, started intents and the server's
 * user detail. setUp signs in alice before any page is built. The helpers then do the work: open
 * builds MainActivity, tap clicks a tile and returns the next activity, and edit fills and
 * confirms the latest MaterialDialog. pick answers a pending image request with a generated PNG,
 * and pixels and decode read a QR bitmap back to text.
 */
package com.bravavik.ztag.qiaqia.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.contact.helper.UserUpdateHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.type.event.EditImUserEvent;
import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;
import com.bravavik.ztag.qiaqia.ui.mine.*;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.QiaServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * JUnit builds one test instance per test method, so every test gets its own server from
     * startServer, and tearDown stops it.
     */
    private final QiaServer server = Screens.startServer();
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts signed in as alice with this phone number;
        // the refused-session test later overwrites the saved token.
        Screens.signIn(server, "alice", "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        // setup() drives the activity through create, start and resume. Tests read the page only
        // once tv_username is non-empty, which shows the profile has been filled in.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.await(() -> text(main, R.id.tv_username).length() > 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The generic return lets callers assign the next activity to its concrete type without a
     * cast; a wrong type fails with ClassCastException at that assignment.
     */
    private <T extends Activity> T tap(int id) {
        Screens.click(main.findViewById(id));
        return Screens.next(main);
    }

    /**
     * Reads alice's record from the IM kit's user info provider, so assertions check what the IM
     * side holds rather than what the page shows.
     */
    private static NimUserInfo im() {
        return NimUIKit.getUserInfoProvider().getUserInfo("alice");
    }

    /**
     * Posts an empty JSON object to the user detail endpoint and returns the reply text; tests
     * poll it for fragments such as "name":"Ann" to see an edit reach the server.
     */
    private String detail() {
        return Screens.call("api/user/detail", "{}");
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. Pixels are copied row by row with
     * a stride equal to the width, so a 600 by 600 bitmap gives 360000 ints.
     */
    private static int[] pixels(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static String decode(int[] px) throws Exception {
        // The side is the square root of the pixel count, so only square images decode as
        // intended; 360000 pixels give a side of 600.
        int side = (int) Math.sqrt(px.length);
        // Builds luminance from the ARGB ints, binarizes it with HybridBinarizer and reads a QR
        // code; decode throws when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, px)))).getText();
    }

    /**
     * Must run after the click that starts the picker, because getNextStartedActivityForResult
     * takes that pending intent. With none pending, started is null and the next line throws.
     * Returns the file URL the avatar is expected to become.
     */
    private String pick(Activity from, int requestCode) throws Exception {
        File file = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The picked file is handed back only through the "file_path" extra of a RESULT_OK reply
        // to the same intent.
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
        return "file://" + file.getAbsolutePath();
    }

    /**
     * The row must open a MaterialDialog with an input field; otherwise the cast fails or
     * getInputEditText gives nothing to type into.
     */
    private static void edit(Activity a, int row, String input) {
        Screens.click(a.findViewById(row));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(input);
        Screens.click(d.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minePageShowsImProfileOpensTilesLanguagesAndQrCard() throws Exception {
        // The IM name is changed before the page opens, so tv_name shows "Alice W" while
        // tv_username still shows the account name alice.
        UserUpdateHelper.update(UserInfoFieldEnum.Name, "Alice W", null);
        open();
        assertEquals("Alice W", text(main, R.id.tv_name));
        assertEquals("alice", text(main, R.id.tv_username));
        // getLatestDialog returns null if no dialog was ever shown, so this line also requires
        // that the page opened a dialog and has dismissed it by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // tiles and screens are parallel arrays, so clicking tiles[i] must start screens[i]. Each
        // getNextStartedActivity removes the intent it returns, so every pass checks only its own
        // click.
        int[] tiles = {R.id.layout_user_head, R.id.layout_wallet, R.id.layout_bank_info, R.id.layout_sign,
                R.id.layout_recharge_mobile_phone, R.id.tv_invite_code, R.id.layout_settings};
        Class<?>[] screens = {UpdateUserInfoActivity.class, MyWalletActivity.class, BankInfoActivity.class,
                SignActivity.class, RechargeMobileActivity.class, InviteCodeActivity.class, QiaSettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Screens.click(main.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Screens.click(main.findViewById(R.id.layout_language));
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals(main.getString(R.string.select_language), list.getTitleView().getText().toString());
        // The dialog's items must match the language_menu array in the same order.
        assertEquals(Arrays.asList(main.getResources().getTextArray(R.array.language_menu)), list.getItems());

        Screens.click(main.findViewById(R.id.tv_qr_card));
        MaterialDialog qr = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("alice", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        int[] px = pixels((ImageView) qr.findViewById(R.id.iv_qrcode));
        // 600 times 600 is the pixel count expected for the card's QR image, and decode relies on
        // it being square.
        assertEquals(600 * 600, px.length);
        assertEquals("alice", decode(px));
        Screens.click(qr.findViewById(R.id.btn_confirm));
        assertFalse(qr.isShowing());
    }

    @Test
    public void minePageAvatarPickUploadsUpdatesImAndRefreshes() throws Exception {
        open();
        Screens.click(main.findViewById(R.id.hiv_user_head));
        // 0x0E is 14, the same request code the profile screen's picker uses in
        // profileEditsGoToImAreShownAndMirroredToTheServer.
        String url = pick(main, 0x0E);
        Screens.await(() -> main.getString(R.string.head_update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url, im().getAvatar());
        assertTrue(((ImageView) main.findViewById(R.id.hiv_user_head)).getDrawable() instanceof BitmapDrawable);
        // the 30 s upload timeout, once the upload is done, does nothing
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // ShadowToast keeps the latest toast, so an unchanged text means nothing after the timeout
        // posted another toast.
        assertEquals(main.getString(R.string.head_update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minePageLogsOutWhenTheServerRefusesTheSession() {
        // The token saved by setUp is replaced with "stale". The test builds the page itself
        // instead of calling open and waits for LoginHelper.isLogin to turn false.
        LoginHelper.saveAccessToken(app, "stale");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.await(() -> !LoginHelper.isLogin(app));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // tv_name stays empty, and clicking it starts no activity; in
        // chatNameIsTrimmedSavedAndRefreshesTheMinePage the same click opens
        // ChatNameSettingsActivity.
        assertEquals("", text(main, R.id.tv_name));
        Screens.click(main.findViewById(R.id.tv_name));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // A profile change that the IM answers after the page has closed is dropped.
    @Test
    public void minePageClosedBeforeTheImProfileAnswers() {
        // Keeps the ActivityController rather than calling open, so the test can destroy the page
        // itself.
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.await(() -> text(page.get(), R.id.tv_username).length() > 0);
        // The order is post, destroy, then idle, so any handling queued on the main looper runs
        // after the page is gone. An exception there would surface in idleMainLooper and fail the
        // test.
        EventBus.getDefault().post(new EditImUserEvent());
        page.destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void profileEditsGoToImAreShownAndMirroredToTheServer() throws Exception {
        open();
        UpdateUserInfoActivity p = tap(R.id.layout_user_head);
        // Before any edit, the decor view texts must include the account line for alice and the
        // string 未知.
        assertTrue(Screens.texts(p.getWindow().getDecorView()).containsAll(Arrays.asList("账号：alice", "未知")));
        // The invalid cases come first and are checked only by their toasts: an empty nickname,
        // the email "ab", and the phone row, which cannot be edited here.
        edit(p, R.id.rly_btn_nick_name, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        edit(p, R.id.rly_btn_email, "ab");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        Screens.click(p.findViewById(R.id.rly_btn_phone));
        assertEquals("请联系客服修改", ShadowToast.getTextOfLatestToast());

        edit(p, R.id.rly_btn_nick_name, "Ann");
        Screens.await(() -> detail().contains("\"name\":\"Ann\""));
        edit(p, R.id.rly_btn_sign, "hi there");
        Screens.await(() -> detail().contains("\"personal_signature\":\"hi there\""));
        // "a@" passes the check that rejected "ab", and the server stores it exactly as typed.
        edit(p, R.id.rly_btn_email, "a@");
        Screens.await(() -> detail().contains("\"email\":\"a@\""));
        Screens.click(p.findViewById(R.id.rly_btn_sex));
        MaterialDialog sex = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Child 1 of the sex list is stored on the server as gender "2" and shown as 女.
        Screens.click(sex.getRecyclerView().getChildAt(1));
        Screens.await(() -> detail().contains("\"gender\":\"2\""));
        Screens.click(p.findViewById(R.id.rly_btn_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1990, 4, 6) is 6 May; it is sent and shown as
        // "1990-5-6" with no zero padding.
        date.updateDate(1990, 4, 6);
        Screens.click(date.getButton(DatePickerDialog.BUTTON_POSITIVE));
        Screens.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail().contains("\"birth_day\":\"1990-5-6\""));
        assertEquals(Arrays.asList("Ann", "女", "1990-5-6", "a@", "hi there"), Arrays.asList(text(p, R.id.tv_user_nick_name),
                text(p, R.id.tv_user_sex), text(p, R.id.tv_user_birthday), text(p, R.id.tv_user_email), text(p, R.id.tv_user_sign)));
        // The main page behind the profile screen shows the new nickname too.
        assertEquals("Ann", text(main, R.id.tv_name));

        // The reset stops the await below from being met by the 上传成功 toast left from the birthday
        // edit.
        ShadowToast.reset();
        Screens.click(p.findViewById(R.id.rly_btn_head));
        String url = pick(p, 14);
        Screens.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url, im().getAvatar());
        assertTrue(((ImageView) p.findViewById(R.id.iv_user_head)).getDrawable() instanceof BitmapDrawable);

        // Renaming the stored user to nobody makes the profile screen, opened again through
        // RouterHelper, go straight on to QiaLoginActivity with the re-login toast.
        UserInfo nobody = LoginHelper.getUserInfo(app);
        nobody.userName = "nobody";
        LoginHelper.saveUserInfo(app, nobody);
        RouterHelper.gotoUpdateUserInfo(main);
        UpdateUserInfoActivity lost = Screens.next(main);
        assertTrue(Screens.next(lost) instanceof QiaLoginActivity);
        assertEquals("用户信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatNameIsTrimmedSavedAndRefreshesTheMinePage() {
        open();
        Screens.click(main.findViewById(R.id.tv_name));
        ChatNameSettingsActivity chat = Screens.next(main);
        EditText name = chat.findViewById(R.id.edt_Name);
        View save = chat.findViewById(R.id.btn_save);
        assertEquals("alice", name.getText().toString());
        // Save is enabled for the prefilled name and disabled for whitespace-only text, so the
        // blank check ignores spaces.
        assertTrue(save.isEnabled());
        name.setText("   ");
        assertFalse(save.isEnabled());
        // " Bob " is stored in the IM as "Bob", so the name is trimmed before saving. The screen
        // finishes with RESULT_OK, and the main page then shows Bob.
        name.setText(" Bob ");
        Screens.click(save);
        Screens.await(chat::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertEquals("Bob", im().getName());
        Screens.await(() -> text(main, R.id.tv_name).equals("Bob"));
    }

    @Test
    public void walletShowsStoredCoinsAndTheServersCashCoupon() {
        open();
        MyWalletActivity w = tap(R.id.layout_wallet);
        // The cash coupon comes from the server as 100.00. The other four fields read 0.00, the
        // same two-decimal format.
        Screens.await(() -> text(w, R.id.tv_cash_coupon).equals("100.00"));
        assertEquals(Arrays.asList("0.00", "0.00", "0.00", "0.00"), Arrays.asList(text(w, R.id.tv_voice_frequency),
                text(w, R.id.tv_contact_book), text(w, R.id.tv_contact_book_bonus), text(w, R.id.tv_atv)));

        // With the refused token, the second wallet screen shows the 401 error as a toast, and its
        // coupon field reads "0" without the two-decimal format.
        LoginHelper.saveAccessToken(app, "stale");
        MyWalletActivity refused = tap(R.id.layout_wallet);
        Screens.await(() -> "HTTP 401 Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(refused, R.id.tv_cash_coupon));
    }

    @Test
    public void bankInfoShowsMaskedCardAndNameAndShopBalance() throws Exception {
        // The bank details are written through the update endpoint before the page opens.
        Screens.call("api/user/update", "{\"bank_name\":\"招商银行\",\"bank_card_number\":\"6222021234567890\",\"bank_account_name\":\"Alice\"}");
        open();
        BankInfoActivity b = tap(R.id.layout_bank_info);
        // The 16-digit card keeps its first four and last four digits around "***". The name
        // "Alice" becomes its first letter followed by two stars.
        assertEquals(Arrays.asList("招商银行", "6222***7890", "A**"),
                Arrays.asList(text(b, R.id.tv_bank_name), text(b, R.id.tv_bank_card), text(b, R.id.tv_tip)));
        Screens.await(() -> text(b, R.id.tv_coupon_banance).equals("100.00"));
        UserInfoDetail shortCard = new UserInfoDetail();
        shortCard.bankCardNumber = "1234";
        // For a four-digit card only the first and last digits remain, so "1234" becomes "1***4".
        assertEquals("1***4", shortCard.getSecrecyBankCardNumber());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteCodeShowsDisplayIdAndQrWithLogoAndTheInvitePage() throws Exception {
        open();
        InviteCodeActivity invite = tap(R.id.tv_invite_code);
        // The label shows the display id 100001, and the QR image must decode to getInviteCodeUrl
        // for that same id.
        Screens.await(() -> text(invite, R.id.tv_invite_code).equals("邀请码：100001"));
        int[] px = pixels((ImageView) invite.findViewById(R.id.iv_invite_code));
        assertEquals(HttpConstant.getInviteCodeUrl("100001"), decode(px));
        // At least one pixel is neither opaque black nor opaque white, so something colored is
        // drawn over the code, and it still decodes.
        assertTrue(Arrays.stream(px).anyMatch(c -> c != 0xff000000 && c != 0xffffffff));

        RouterHelper.gotoInviteCodeWeb(invite);
        InviteCodeWebActivity web = Screens.next(invite);
        assertTrue(Screens.texts(web.getWindow().getDecorView()).contains(web.getString(R.string.invite)));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The web screen's WebView must have loaded the API base URL followed by
        // invite?username=alice.
        assertEquals(HttpConstant.getApiBaseUrl() + "invite?username=alice", url);
    }
}
