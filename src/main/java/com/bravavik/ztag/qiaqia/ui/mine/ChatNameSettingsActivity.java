/*
 * Lets the user change their chat nickname. The current name arrives as the "chat_name" intent
 * extra and is placed in the edit box. A text watcher keeps the save button enabled only while the
 * trimmed text is non-empty. Saving sends the name through UserUpdateHelper as the Name field,
 * with a running dialog shown until the callback. On a 200 result the screen hides the keyboard
 * and posts an EditImUserEvent so listeners reload the profile. It then returns RESULT_OK and
 * finishes.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.nim.qiaqia.contact.helper.UserUpdateHelper;
import com.bravavik.ztag.qiaqia.type.event.EditImUserEvent;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天昵称设置界面
 */
public class ChatNameSettingsActivity extends BaseDialogActivity {

    //标题栏
    TitleFragment fragmentTitle;

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.edt_Name)
    EditText edtName;

    /**
     * Starting nickname read from the intent; it can be null if the extra is missing.
     */
    private String mChatName;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_chat_name_setting;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);

        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.setting_chat_name);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }
        // Must run before the setText below so that mChatName is populated.
        initData();

        // Trimming means whitespace-only input such as "   " leaves the save button disabled.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String name = edtName.getText().toString().trim();

                if (!TextUtils.isEmpty(name)){
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher is already attached, so setting the text here runs onTextChanged and sets
        // the button's initial state. A null or empty name leaves the button disabled.
        edtName.setText(mChatName);
    }

    @OnClick({R.id.btn_save})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.btn_save){
            save();
        }
    }

    private void initData(){
        if(getIntent() != null){
            // getStringExtra returns null when the extra is absent.
            mChatName  = getIntent().getStringExtra("chat_name");
        }
    }

    // 提交更新用户信息请求
    private void save() {
        // The emptiness check repeats the button rule, so save still refuses an empty name if it
        // is reached another way.
        final String nickname = edtName.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showToast(this, R.string.nickname_empty);
            edtName.requestFocus();
            return;
        }

        // A 200 code completes the update and any other code shows a failure toast.
        RequestCallbackWrapper callback = new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                dismissRunningDialog();
                if (code == 200) {
                    onUpdateCompleted();
                } else {
                    ToastHelper.showToast(ChatNameSettingsActivity.this, R.string.user_info_update_failed);
                }
            }
        };

        // The dialog is closed in the callback on every result code, not only on success.
        showRunningDialog();
        UserUpdateHelper.update(UserInfoFieldEnum.Name, nickname, callback);
    }

    /**
     * Returns true if the name contains at least one ASCII letter anywhere; for example "张三a"
     * gives true and "123" gives false.
     */
    private boolean checkNameValidity(String name){
        Pattern p = Pattern.compile("[a-zA-Z]");
        return p.matcher(name).find();
    }

    // 更新完成
    private void onUpdateCompleted() {
        // The keyboard is hidden before finishing, so it does not linger over the previous screen.
        showKeyboard(false);
        ToastHelper.showToast(this, R.string.user_info_update_success);
        //刷新界面用户数据
        EventBus.getDefault().post(new EditImUserEvent());
        // RESULT_OK tells a caller that used startActivityForResult that the name changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * With true and no focused view, the keyboard is force-toggled; otherwise it is shown for the
     * focused view. With false it is hidden only when some view has focus.
     */
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isShow) {
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
