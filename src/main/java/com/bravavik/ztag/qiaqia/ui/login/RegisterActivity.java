/*
 * Registration screen that collects an account, the password twice, a recommender code, a phone
 * number and a verification code, checks them locally with VerifyUtil and sends them to the server
 * through UserBiz. Asking for a code first checks the account, password, recommender and phone,
 * then asks the server to send one; if the server accepts, the get-code button is disabled during
 * a 60-second countdown. Registering repeats those checks and also requires the agreement box,
 * matching passwords and a valid code. On success it posts a RegisterEvent with the account so the
 * login screen can prefill it, sets RESULT_OK and closes. A web view loads a captcha page on
 * start.
 */
package com.bravavik.ztag.qiaqia.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.common.Response;
import com.bravavik.ztag.qiaqia.type.event.RegisterEvent;
import com.bravavik.ztag.qiaqia.ui.ComWebActivity;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.util.VerifyUtil;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterActivity extends BaseDialogActivity {

    TitleFragment fragmentTitle;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_password_again)
    EditText edtPasswordAgain;
    @BindView(R.id.edt_verification_code)
    EditText edt_verification_code;
    @BindView(R.id.edt_mobilephone)
    EditText edt_mobilephone;
    @BindView(R.id.edt_recommender)
    EditText edt_recommender;
    @BindView(R.id.edt_captcha)
    EditText edt_captcha;
    @BindView(R.id.web_captcha)
    WebView web_captcha;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // The title fragment is looked up from the layout, and all title setup is skipped when it
        // is not there.
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.register);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }
        web_captcha.loadUrl("https://app.example/captcha/default?YOUR_CAPTCHA_KEY");
    }

    @OnClick({R.id.btn_register, R.id.tv_get_code,R.id.tv_custom_server,R.id.tv_xy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_custom_server:
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, so no call permission is needed.
                String phoneNumber="055512345678";
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.tv_xy:
                 // Opens the service agreement in ComWebActivity; register() will not go ahead
                 // until cbAgreement is checked.
                 ComWebActivity.starNewActivity(this, "QiaQia软件协议","https://app.example/servicetermsandconditions");
                break;
         }
    }

    /**
     * Each check returns early with a toast, and most also focus the field at fault, so the
     * request is sent only when all four checks pass. The recommender code only has to be
     * non-empty.
     */
    private void getCode() {
        String strAccount = edtAccount.getText().toString().trim();
        try {
            VerifyUtil.validAccount(strAccount);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edtAccount.requestFocus();
            return;
        }

        String strPwd = edtPassword.getText().toString().trim();
        try {
            VerifyUtil.validPwd(strPwd);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edtPassword.requestFocus();
            return;
        }

        String recommender = edt_recommender.getText().toString().trim();
        if(TextUtils.isEmpty(recommender)){
            ToastHelper.show(RegisterActivity.this, "请输入邀请码");
            return;
        }

        String mobilephone = edt_mobilephone.getText().toString().trim();
        try {
            VerifyUtil.validPhone(mobilephone);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edt_mobilephone.requestFocus();
            return;
        }

        showRunningDialog();
        // response.result is cast to Boolean, so the reply must carry a boolean result. A false
        // result shows response.message instead of starting the countdown.
        startTask(UserBiz.getCode(strAccount, strPwd,recommender,mobilephone), new Action1<Response>() {
            @Override
            public void call(Response response) {
                if ((Boolean) response.result) {
                    final int time = 60;
                    // interval emits 0, 1, 2 and so on each second, starting at once. take(61)
                    // keeps 0 to 60, and map turns them into 60 down to 0, so the label counts
                    // from 60 to 0 before onCompleted restores the text and re-enables the button.
                    // bindUntilEvent(DESTROY) ends the timer if the activity is destroyed first.
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .take(time + 1)
                            .map(new Func1<Long, Long>() {
                                @Override
                                public Long call(Long integer) {
                                    return time - integer;
                                }
                            })
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // Disables the button before the first tick, which blocks a
                                    // second request while the countdown runs.
                                    tv_get_code.setEnabled(false);
                                }
                            })
                            .subscribe(new Subscriber<Long>() {

                                @Override
                                public void onCompleted() {
                                    tv_get_code.setText("获取验证码");
                                    tv_get_code.setEnabled(true);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Long integer) {
                                    tv_get_code.setText("重发(" + integer + "秒)");
                                }
                            });
                } else {
                    ToastHelper.show(RegisterActivity.this, response.message);
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                dismissRunningDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: agreement, account, password,
     * repeated password, equality, recommender, phone, then verification code.
     */
    private void register() {
        if (!cbAgreement.isChecked()) {
            ToastHelper.show(RegisterActivity.this, "请勾选软件协议");
            return;
        }

        // final because the success callback puts it in the RegisterEvent.
        final String strAccount = edtAccount.getText().toString().trim();
        try {
             VerifyUtil.validAccount(strAccount);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edtAccount.requestFocus();
            return;
        }

        String strPwd = edtPassword.getText().toString().trim();
        try {
            VerifyUtil.validPwd(strPwd);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edtPassword.requestFocus();
            return;
        }

        String strPwdAgain = edtPasswordAgain.getText().toString().trim();
        try {
            // The repeat is checked on its own before the equality test, so a malformed repeat
            // shows the VerifyUtil message rather than the mismatch text.
            VerifyUtil.validPwd(strPwdAgain);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edtPasswordAgain.requestFocus();
            return;
        }

        if (!strPwd.equals(strPwdAgain)) {
            ToastHelper.show(RegisterActivity.this, "两次输入的密码不一致");
            return;
        }

        String recommender = edt_recommender.getText().toString().trim();
        if(TextUtils.isEmpty(recommender)){
            ToastHelper.show(RegisterActivity.this, "请输入邀请码");
            return;
        }

        String mobilephone = edt_mobilephone.getText().toString().trim();
        try {
            VerifyUtil.validPhone(mobilephone);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edt_mobilephone.requestFocus();
            return;
        }

        // The value from edt_verification_code is what gets sent as the code.
        String strCaptcha = edt_verification_code.getText().toString().trim();
        try {
            VerifyUtil.validCode(strCaptcha);
        } catch (Exception e) {
            ToastHelper.show(RegisterActivity.this, e.getMessage());
            edt_verification_code.requestFocus();
            return;
        }

        showRunningDialog();
        startTask(UserBiz.register(strAccount, strPwd,recommender,mobilephone,strCaptcha), new Action1<Response>() {
            @Override
            public void call(Response response) {
                if ((Boolean) response.result) {
                    ToastHelper.show(RegisterActivity.this, R.string.register_succeed);
                    // RegisterEvent carries the account to any subscriber, such as the login
                    // screen's onRegisterEvent, before this activity finishes with RESULT_OK.
                    EventBus.getDefault().post(new RegisterEvent(strAccount));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.show(RegisterActivity.this, response.message);
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                // The running dialog is closed by this third callback, not by the result handler,
                // on both success and failure.
                dismissRunningDialog();
            }
        });
    }
}
