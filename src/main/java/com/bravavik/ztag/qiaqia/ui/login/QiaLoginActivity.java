/*
 * Login screen that prefills the saved account, asks for storage permissions and, when opened
 * after a kick-out, says which client type forced the logout. Login has two stages: the account
 * and password go to the app server through UserBiz.login, and the token that call returns is then
 * used to log in to the NimUIKit IM service. The account and tokens are cached and saved,
 * notification settings applied, an EditImUserEvent posted and MainActivity started only after the
 * IM login succeeds. The activity also listens on the event bus, so a finished registration can
 * fill in the new account.
 */
package com.bravavik.ztag.qiaqia.ui.login;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.DialogHelper;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;
import com.bravavik.ztag.qiaqia.nim.qiaqia.config.preference.Preferences;
import com.bravavik.ztag.qiaqia.nim.qiaqia.config.preference.UserPreferences;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.event.EditImUserEvent;
import com.bravavik.ztag.qiaqia.type.event.RegisterEvent;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.util.VerifyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiaLoginActivity extends BaseDialogActivity {

    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_password)
    EditText edtPassword;

    private String mAccount;
    private AbortableFuture<LoginInfo> loginRequest;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Opts into the base class's event-bus handling, which onRegisterEvent below depends on.
        setNeedOnBus(true);

        // mAccount starts as the saved account and is overwritten by login() and onRegisterEvent;
        // the IM callbacks read this field rather than a parameter.
        mAccount = LoginHelper.getAccount(this);
        edtAccount.setText(mAccount);

        requestBasicPermission();

        onParseIntent();
    }

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always shows the prompt.
     */
    long lastTime;
    @Override
    public void onBackPressed() {
        long theCurTimeMillis = System.currentTimeMillis();
        // Two presses within 2000 ms exit. With presses at t=10000 and t=11500, the gap is 1500,
        // so the second press finishes the activity and ends the process. A second press at
        // t=12500 has a gap of 2500, so it only shows the prompt again and resets lastTime.
        if (theCurTimeMillis - lastTime > 2000) {
            lastTime = theCurTimeMillis;
            ToastHelper.show(this, "再按一次退出程序");
        } else {
            finish();
            System.exit(0);
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                RouterHelper.gotoRegister(this);
                break;
            case R.id.tv_forget:
                // The forgotten-password link shows the contact_email string in a dialog whose
                // only button closes it.
                DialogHelper.getActionButtonDialog(this, getString(R.string.contact_email), (dialog, which) -> dialog.dismiss());
                break;
         }
    }

    /**
     * Links the MPermission request to the granted and denied handlers below, whose annotations
     * must use this same constant.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private void requestBasicPermission() {
        MPermission.with(QiaLoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to MPermission, which calls the method annotated for the
        // matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        com.netease.nim.uikit.common.ToastHelper.showToast(QiaLoginActivity.this, "授权失败");
    }

    private void onParseIntent() {
        // Runs only when the launching intent has KICK_OUT set to true; otherwise no dialog is
        // shown.
        if (!getIntent().getBooleanExtra("KICK_OUT", false)) {
            return;
        }

        // Maps the kicked client type from AuthService to a label for the message. 4 and 64 share
        // one label, and any value not listed gets the default label.
        int type = NIMClient.getService(AuthService.class).getKickedClientType();
        String client;
        switch (type) {
            case 4:
                client = "电脑端";
                break;
            case 64:
                client = "电脑端";
                break;
            case 16:
                client = "网页端";
                break;
            case 32:
                client = "服务端";
                break;
            default:
                client = "移动端";
                break;
        }

        // The chosen label is put into the kickout_content format string.
        EasyAlertDialogHelper.showOneButtonDiolag(QiaLoginActivity.this, getString(R.string.kickout_notify),
                String.format(getString(R.string.kickout_content), client), getString(R.string.ok), true, null);
    }

    private void login() {
        // The account is trimmed and stored in mAccount before it is checked, so the later IM
        // login uses this same value.
        mAccount = edtAccount.getText().toString().trim();
        try {
            // VerifyUtil reports invalid input by throwing, and its message is shown as it is.
            VerifyUtil.validAccount(mAccount);
        } catch (Exception e) {
            ToastHelper.show(this, e.getMessage());
            edtAccount.requestFocus();
            return;
        }
        String pwd = edtPassword.getText().toString().trim();
        // Here the password is only checked for being non-empty after trimming.
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.show(this, R.string.password_hint);
            edtPassword.requestFocus();
            return;
        }
        // The third argument to startTask closes the running dialog. The success callback passes
        // the returned token, accessToken and user info on to imLogin.
        showRunningDialog();
        startTask(UserBiz.login(mAccount, pwd), accessTokenResponse -> {
                imLogin(accessTokenResponse.token, accessTokenResponse.accessToken,
                        accessTokenResponse.result);
        }, () -> {
                dismissRunningDialog();
        });
    }

    /**
     * token is the IM credential paired with mAccount. accessToken and userInfo are not sent to
     * the IM service; they are stored only after it accepts the login.
     */
    private void imLogin(final String token, final String accessToken, UserInfo userInfo) {
        // The returned future stays in loginRequest until one of the callbacks clears it through
        // onLoginDone.
        loginRequest = NimUIKit.login(new LoginInfo(mAccount, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                onLoginDone();

                // The account and tokens are cached in DemoCache, saved in Preferences and passed
                // to LoginHelper, whose getAccount is what initView uses to prefill the account
                // field.
                DemoCache.setAccount(mAccount);
                DemoCache.setAccessToken(accessToken);
                saveLoginInfo(mAccount, token, accessToken);
                LoginHelper.saveLoginInfo(QiaLoginActivity.this, mAccount, token, accessToken, userInfo);
                // 初始化消息提醒配置
                initNotificationConfig();

                // EditImUserEvent is posted before MainActivity starts, and finish() takes the
                // login screen off the back stack.
                EventBus.getDefault().post(new EditImUserEvent());
                MainActivity.start(QiaLoginActivity.this, null);
                finish();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Codes 302 and 404 get the generic login_failed text; any other code is shown as
                // a number after a fixed prefix.
                if (code == 302 || code == 404) {
                    ToastHelper.show(QiaLoginActivity.this, R.string.login_failed);
                } else {
                    ToastHelper.show(QiaLoginActivity.this, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.show(QiaLoginActivity.this, R.string.login_exception);
                onLoginDone();
            }
        });
    }

    /**
     * Applies the saved notification toggle, then the saved status-bar config. When no config is
     * saved, the default from DemoCache is used and saved, so later logins find it.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private void onLoginDone() {
        // Clears the pending request and closes the DialogMaker progress dialog. Each of the three
        // IM login callbacks calls it.
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    private void saveLoginInfo(final String account, final String token, final String accessToken) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
        Preferences.saveUserAccessToken(accessToken);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        mAccount = event.account;
        edtAccount.setText(mAccount);
    }
}
