/*
 * Drives the login and register screens against the local server: a full registration and login,
 * validation messages, server refusals, the kick-out notice, exit on a double back press, and the
 * register screen's links. The helpers type and click by view id and read the latest toast. Server
 * answers are awaited on the main looper, and tearDown resets RxJava hooks so a replaced scheduler
 * cannot leak into later tests.
 */
package com.bravavik.ztag.qiaqia.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.Screens;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;
import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;
import com.bravavik.ztag.qiaqia.ui.login.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.QiaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final QiaServer server = Screens.startServer();

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.stop();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Local validation shows its toast during the click, so the latest toast right after the click
     * is that click's message.
     */
    static String click(Activity a, int id) {
        Screens.click(a.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Used for server answers, which arrive later on the main looper, so waiting repeats until the
     * expected text becomes the latest toast.
     */
    static void awaitToast(String text) {
        Screens.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fields are set in the screen's order: account, password, repeat, invite code, phone.
     */
    static void fill(Activity reg, String account, String pwd, String again, String invite, String mobile) {
        type(reg, R.id.edt_account, account);
        type(reg, R.id.edt_password, pwd);
        type(reg, R.id.edt_password_again, again);
        type(reg, R.id.edt_recommender, invite);
        type(reg, R.id.edt_mobilephone, mobile);
    }

    /** Jobs 2 and 1: from the launcher a new user registers (code, countdown), logs in and sees the mine page. */
    @Test
    public void newUserRegistersAndLogsIn() {
        // With no session, MainActivity starts the login screen, which next opens.
        QiaLoginActivity login = Screens.next(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(login, R.id.btn_register);
        RegisterActivity reg = Screens.next(login);
        fill(reg, "alice1", "secret1", "secret1", "100001", "13800000001");
        // A TestScheduler as the computation scheduler makes the countdown move only when the test
        // advances the clock, so each second's label can be checked.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        click(reg, R.id.tv_get_code);
        // triggerActions runs work due at the current virtual time, while await pumps the main
        // looper until the server's answer starts the countdown.
        Screens.await(() -> {
            clock.triggerActions();
            return text(reg, R.id.tv_get_code).startsWith("重发");
        });
        assertEquals("重发(60秒)", text(reg, R.id.tv_get_code));
        assertFalse(reg.findViewById(R.id.tv_get_code).isEnabled());
        // After each one-second step, the label counts 59 down to 1. On the sixtieth step it
        // returns to the get-code text, and the button is enabled again.
        for (int s = 59; s >= 0; s--) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(s > 0 ? "重发(" + s + "秒)" : "获取验证码", text(reg, R.id.tv_get_code));
        }
        assertTrue(reg.findViewById(R.id.tv_get_code).isEnabled());
        // The code is read back from the server, which holds what it issued for this phone.
        type(reg, R.id.edt_verification_code, server.codeFor("13800000001"));
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        click(reg, R.id.btn_register);
        Screens.await(reg::isFinishing);
        assertEquals(reg.getString(R.string.register_succeed), ShadowToast.getTextOfLatestToast());
        // A finished registration leaves the account filled into the login screen.
        assertEquals("alice1", text(login, R.id.edt_account));

        // Login succeeds with spaces around the password, so the field is trimmed before it is
        // sent.
        type(login, R.id.edt_password, " secret1 ");
        click(login, R.id.btn_login);
        Screens.await(login::isFinishing);
        assertTrue(LoginHelper.isLogin(login));
        assertEquals("alice1", LoginHelper.getUserInfo(login).userName);
        MainActivity home = Screens.next(login);
        Screens.await(() -> Screens.texts(home.getWindow().getDecorView()).contains("alice1"));
    }

    /** Job 1: login checks in order, the server's refusal, and no screen opens. */
    @Test
    public void loginChecksAndRefusal() {
        QiaLoginActivity login = Robolectric.buildActivity(QiaLoginActivity.class).setup().get();
        // Each click shows only the first failing check, so the fields are filled one at a time to
        // reach the next message.
        assertEquals("请输入帐号", click(login, R.id.btn_login));
        type(login, R.id.edt_account, "12345");
        assertEquals("用户名请至少包含一个英文字符", click(login, R.id.btn_login));
        type(login, R.id.edt_account, "bob1");
        assertEquals("请输入密码", click(login, R.id.btn_login));
        type(login, R.id.edt_password, "wrong12");
        click(login, R.id.btn_login);
        awaitToast("用户名或密码错误");
        // After the refusal, the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginHelper.isLogin(login));
        assertFalse(login.isFinishing());
    }

    /** Job 1: a kick-out logout shows the notice; forgot-password dialog; back twice within 2 s exits. */
    @Test
    public void kickOutNoticeForgotPasswordAndBack() {
        Screens.signIn(server, "dave1", "13800000002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Passing true marks a kick-out. The intent this starts is handed back to MainActivity
        // through newIntent, which finishes it and opens the login screen with the notice.
        MainActivity.logout(main.get(), true);
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(main.get().isFinishing());
        QiaLoginActivity login = Screens.next(main.get());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下线通知", shadowOf(notice).getTitle().toString());
        assertEquals("你的帐号已在移动端登录，如非本人操作，请及时修改密码", shadowOf(notice).getMessage().toString());

        click(login, R.id.tv_forget);
        MaterialDialog forgot = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.contact_email), forgot.getTitleView().getText().toString());
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(forgot.isShowing());

        // The first back press only warns. A second press within the window calls System.exit.
        login.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A SecurityManager that throws in checkExit turns System.exit(0) into an exception the
        // test can catch, which keeps the test JVM alive. checkPermission allows everything else,
        // and the finally block removes the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            login.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(login.isFinishing());
    }

    /** Job 2: register checks in order (agreement, password bounds, match, invite, phone, code) and server refusals. */
    @Test
    public void registerChecksAndRefusals() {
        // Registering this account first makes its name taken, so the server refuses the code
        // request and the label stays unchanged.
        Screens.signIn(server, "taken1", "13900000000");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(reg, "taken1", "secret1", "secret1", "1", "13900000001");
        click(reg, R.id.tv_get_code);
        awaitToast("用户名已存在");
        assertEquals("获取验证码", text(reg, R.id.tv_get_code));

        assertEquals("请勾选软件协议", click(reg, R.id.btn_register));
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        // Each row holds password, repeat, invite code, phone and the expected message. For
        // example, row three has a valid password but a three-character repeat, which fails the
        // length check before the match check is reached.
        String[][] cases = {
                {"12345", "12345", "", "", "请设置6-12位字母、数字密码"},
                {"abcdefghijklm", "abcdefghijklm", "", "", "请设置6-12位字母、数字密码"},
                {"abcdef", "abc", "", "", "请设置6-12位字母、数字密码"},
                {"abcdef", "abcdeg", "", "", "两次输入的密码不一致"},
                {"abcdefghijkl", "abcdefghijkl", "", "", "请输入邀请码"},
                {"abcdef", "abcdef", "1", "12800000000", "请输入正确的手机号"},
                {"abcdef", "abcdef", "1", "13800000003", "请输入验证码"}};
        for (String[] c : cases) {
            fill(reg, "erin1", c[0], c[1], c[2], c[3]);
            // Resetting drops the previous toast, so a click that shows nothing cannot pass on an
            // old message.
            ShadowToast.reset();
            assertEquals(c[4], click(reg, R.id.btn_register));
        }
        // A well-formed but wrong code gets past the local checks, so the refusal comes from the
        // server.
        type(reg, R.id.edt_verification_code, "000000");
        click(reg, R.id.btn_register);
        awaitToast("验证码错误");
        assertFalse(reg.isFinishing());
    }

    /** Job 2: dial service, agreement page, and the web registration page. */
    @Test
    public void dialAgreementAndWebRegistration() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_custom_server);
        Intent dial = shadowOf(reg).getNextStartedActivity();
        // The service link only opens the dialer with the number; it does not place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:055512345678", dial.getDataString());
        click(reg, R.id.tv_xy);
        Activity agreement = Screens.next(reg);
        assertTrue(Screens.texts(agreement.getWindow().getDecorView()).contains("QiaQia软件协议"));
        assertEquals("https://app.example/servicetermsandconditions",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        // The web registration page loads the register path under the configured API base, as the
        // assertion on its URL shows.
        RouterHelper.gotoRegisterWeb(reg);
        Activity web = Screens.next(reg);
        assertTrue(Screens.texts(web.getWindow().getDecorView()).contains(reg.getString(R.string.register)));
        assertEquals("http://127.0.0.1:" + server.port() + "/register",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
