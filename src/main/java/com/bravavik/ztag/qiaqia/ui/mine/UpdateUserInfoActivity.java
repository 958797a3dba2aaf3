/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, birthday, email and
 * signature, all read from the NIM user-info record. On start, the record the UIKit provider holds
 * for the stored login user name is drawn into the views; if there is none, the user is sent to
 * the login screen. Each edit is written to NIM through UserUpdateHelper with one shared callback.
 * On success the record is fetched again, the views are redrawn and the whole profile is sent to
 * the app backend through UserBiz.updateUserInfo. A new avatar is first uploaded to NOS, and the
 * returned URL is then written as the AVATAR field.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.DialogHelper;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.contact.helper.UserUpdateHelper;
import com.bravavik.ztag.qiaqia.type.UpdateUserInfo;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.common.Response;
import com.bravavik.ztag.qiaqia.type.event.EditImUserEvent;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class UpdateUserInfoActivity extends BaseDialogActivity {
    @BindView(R.id.iv_user_head)
    HeadImageView ivHead;
    @BindView(R.id.tv_head_user_name)
    TextView tvHeadUserName;
    @BindView(R.id.tv_head_user_account)
    TextView tvHeadUserAccount;
    @BindView(R.id.tv_user_nick_name)
    TextView tvUserNickName;
    @BindView(R.id.tv_user_sex)
    TextView tvHeadUserSex;
    @BindView(R.id.tv_user_birthday)
    TextView tvHeadUserBirthday;
    @BindView(R.id.tv_user_phone)
    TextView tvHeadUserPhone;
    @BindView(R.id.tv_user_email)
    TextView tvHeadUserEmail;
    @BindView(R.id.tv_user_sign)
    TextView tvHeadUserSign;

    /**
     * Found in the layout in initView, not bound by ButterKnife, so it stays null if the layout
     * has no fragment with that id.
     */
    TitleFragment fragment_title;

    /**
     * The current NIM record behind every view. It is replaced on each successful fetch, and its
     * account is the key for every fetch made here.
     */
    private NimUserInfo nimUserInfo;

    /**
     * Passed to PickImageHelper, so the picked image comes back through onActivityResult under
     * this code.
     */
    private static final int PICK_AVATAR_REQUEST = 14;
    /**
     * A result with this code only triggers a fresh fetch of the record.
     */
    private static final int UPDATE_NICK_NAME = 1000;

    /**
     * Holds the pending NOS upload and is set back to null in onUpdateDone.
     */
    AbortableFuture<String> uploadAvatarFuture;
    private static final int AVATAR_TIME_OUT = 30 * 1000;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_update_user_info;
    }

    @Override
    protected void initView() {
        fragment_title = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragment_title != null) {
            fragment_title.setTitle("个人信息");
            fragment_title.setCanBack(true);
            fragment_title.setTheme(0);
        }
        initUserDatas();
    }

    private void initUserDatas() {
        UserInfo info = LoginHelper.getUserInfo(this);
        // The provider answers from what it has already loaded for this account, so the cast
        // result can be null; updateUI handles that case by sending the user to login.
        nimUserInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(info.userName);

        updateUI();
    }

    /**
     * Fills the same views as updateUI from a backend UpdateUserInfo. Name goes to both the header
     * and nickname rows, and gender is shown as the raw string without updateUI's label mapping.
     */
    private void fillDataSource(UpdateUserInfo result) {
        tvHeadUserName.setText(result.name);
        tvUserNickName.setText(result.name);
        tvHeadUserSex.setText(result.gender);
        tvHeadUserBirthday.setText(result.birth_day);
        tvHeadUserPhone.setText(result.phone_number);
        tvHeadUserEmail.setText(result.email);
        tvHeadUserSign.setText(result.personal_signature);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no dialog is opened and nothing changes.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_AVATAR_REQUEST) {
                // The picker returns the cropped image's path in the "file_path" extra.
                String path = data.getStringExtra("file_path");
                updateAvatar(path);
            }
            else if (requestCode == UPDATE_NICK_NAME) {
                getNimUserInfo(nimUserInfo.getAccount());
            }
        }
    }

    private void updateAvatar(final String filepath) {

        // An empty path or a missing file returns before the running dialog is shown, so no dialog
        // is left open.
        if (TextUtils.isEmpty(filepath)) {
            return;
        }

        final File file = new File(filepath);
        if (!file.exists()) {
            return;
        }

        showRunningDialog();
        // The file is uploaded as image/jpeg, whatever format the picker produced.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                dismissRunningDialog();
                // Both a 200 code and a non-empty URL are required. The URL then goes through the
                // normal field-update path, which shows its own dialog and toast.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    updateUserInfoToNim(UserInfoFieldEnum.AVATAR, url);
                } else {
                    ToastHelper.show(UpdateUserInfoActivity.this, R.string.user_info_update_failed);
                    onUpdateDone();
                }
            }
        });
    }

    /**
     * Ends a failed avatar upload: clears the future, closes any DialogMaker progress dialog,
     * posts EditImUserEvent and fetches the record again.
     */
    private void onUpdateDone() {
        uploadAvatarFuture = null;
        DialogMaker.dismissProgressDialog();

        EventBus.getDefault().post(new EditImUserEvent());
        getNimUserInfo(nimUserInfo.getAccount());
    }

    private void getNimUserInfo(String account) {
        // Every successful fetch replaces the record, redraws the views and also pushes the full
        // profile to the backend, so any edit reaches both NIM and the backend.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(account, (success, userInfo, code) -> {
            dismissRunningDialog();
            if(success && userInfo != null) {
                nimUserInfo = (NimUserInfo) userInfo;
                updateUI();
                updateInfo();

            } else {
                // The toast includes the provider's result code.
                ToastHelper.show(this, "getUserInfoFromRemote failed:" + code);
            }
        });
    }

    private void updateUI() {
        // The activity is not finished here, so it stays on the back stack behind the login
        // screen.
        if (nimUserInfo == null) {
            Intent intent = new Intent(this, QiaLoginActivity.class);
            startActivity(intent);
            ToastHelper.show(this, "用户信息异常，请重新登录");
            return;
        }
        ivHead.loadBuddyAvatar(nimUserInfo.getAccount());
        tvHeadUserAccount.setText("账号："+nimUserInfo.getAccount());

        tvHeadUserName.setText(nimUserInfo.getName());
        tvUserNickName.setText(nimUserInfo.getName());

        Integer sex = nimUserInfo.getGenderEnum().getValue();
        // Maps the NIM gender value to a label: 1 is 男, 2 is 女 and any other value, such as 0, is
        // 未知.
        tvHeadUserSex.setText(sex == 1 ? "男" : (sex == 2 ? "女" : "未知"));

        tvHeadUserBirthday.setText(nimUserInfo.getBirthday());
        tvHeadUserPhone.setText(nimUserInfo.getMobile());
        tvHeadUserEmail.setText(nimUserInfo.getEmail());
        tvHeadUserSign.setText(nimUserInfo.getSignature());
    }

    @OnClick({R.id.rly_btn_head, R.id.rly_btn_sign, R.id.rly_btn_email, R.id.rly_btn_birthday, R.id.rly_btn_sex, R.id.rly_btn_phone, R.id.rly_btn_nick_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rly_btn_nick_name:
                // The positive-button callback reads the input field. Empty input shows a toast
                // and sends nothing.
                DialogHelper.getEditDialog(this, "设置聊天昵称", "请输入昵称", true,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String nickName = dialog.getInputEditText().getText().toString();
                                if (TextUtils.isEmpty(nickName)) {
                                    ToastHelper.show(UpdateUserInfoActivity.this, "请输入昵称");
                                    return;
                                }
                                updateUserInfoToNim(UserInfoFieldEnum.Name, nickName);
                            }
                        },null,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {}
                        }).show();
                break;
            case R.id.rly_btn_head: // 点击头像
                /**
                 * 头像icon
                 */
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                // The avatar is a single image cropped to a 720x720 square.
                option.titleResId = R.string.set_head_image;
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(UpdateUserInfoActivity.this, PICK_AVATAR_REQUEST, option);
                break;
            case R.id.rly_btn_sign: // 点击签名
                DialogHelper.getEditDialog(this, "签名修改", "请输入签名", true,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String signature = dialog.getInputEditText().getText().toString();
                                if (TextUtils.isEmpty(signature)) {
                                    ToastHelper.show(UpdateUserInfoActivity.this, "请输入签名");
                                    return;
                                }
                                updateUserInfoToNim(UserInfoFieldEnum.SIGNATURE, signature);
                            }
                        },null,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {}
                        }).show();
                break;
            case R.id.rly_btn_email:
                DialogHelper.getEditDialog(this, "邮箱修改", "请输入邮箱", true, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String inputString = dialog.getInputEditText().getText().toString();
                                // The only check is non-empty text containing "@", so "a@b" passes
                                // and "ab" is rejected.
                                if (!TextUtils.isEmpty(inputString) && inputString.contains("@")) {
                                    updateUserInfoToNim(UserInfoFieldEnum.EMAIL, inputString);
                                } else {
                                    ToastHelper.show(UpdateUserInfoActivity.this, "请输入正确的邮箱地址");
                                }
                            }
                        },null,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {}
                        }).show();
                break;
            case R.id.rly_btn_birthday:
                // The picker opens on today's date, not on the stored birthday.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(UpdateUserInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // 更新日期
                        updateUserInfoToNim(UserInfoFieldEnum.BIRTHDAY, year + "-" + (month + 1) + "-" + (dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.rly_btn_sex:
                DialogHelper.getListDialog(this, R.string.gender, R.array.sex_menu, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The list position is 0-based, so the first item of sex_menu sends 1 and
                        // the second sends 2, the values updateUI turns back into labels.
                        updateUserInfoToNim(UserInfoFieldEnum.GENDER, position+1);
                    }
                }).show();
                break;
            case R.id.rly_btn_phone:
                // The phone number cannot be edited on this screen; only a toast is shown.
                ToastHelper.show(this, "请联系客服修改");
                break;
        }
    }

    /**
     * Opens the running dialog that the shared callback closes. The content is a String for most
     * fields and an Integer for GENDER.
     */
    private void updateUserInfoToNim(UserInfoFieldEnum field, Object content) {
        showRunningDialog();
        UserUpdateHelper.update(field, content, callback);
    }

    /**
     * One instance serves every field update, including the avatar URL, so all edits finish the
     * same way. On success it also posts EditImUserEvent to the default EventBus.
     */
    RequestCallbackWrapper<Void> callback = new RequestCallbackWrapper<Void>() {
        @Override
        public void onResult(int code, Void result, Throwable exception) {
            dismissRunningDialog();
            // On 200 the record is fetched again, which also triggers the server sync. Any other
            // code shows a failure toast.
            if (code == 200) {
                ToastHelper.show(UpdateUserInfoActivity.this, R.string.user_info_update_success);
                EventBus.getDefault().post(new EditImUserEvent());
                getNimUserInfo(nimUserInfo.getAccount());
            } else {
                ToastHelper.show(UpdateUserInfoActivity.this, R.string.user_info_update_failed);
            }
        }
    };

    /**
     * Sends a snapshot of the current NIM record to the backend. Gender is sent as the number's
     * text, for example "2", and userId comes from the stored login info.
     */
    private void updateInfo() {
        if (nimUserInfo == null) {
            return;
        }
        UpdateUserInfo updateUserInfo = new UpdateUserInfo();
        updateUserInfo.name = nimUserInfo.getName();
        updateUserInfo.gender = ""+nimUserInfo.getGenderEnum().getValue();
        updateUserInfo.birth_day = nimUserInfo.getBirthday();
        updateUserInfo.phone_number = nimUserInfo.getMobile();
        updateUserInfo.email = nimUserInfo.getEmail();
        updateUserInfo.personal_signature = nimUserInfo.getSignature();
        updateUserInfo.userId = LoginHelper.getUserInfo(this).id;

        // A response that arrives shows either a success toast or the server's message; the
        // running dialog is only closed on the error path.
        startTask(UserBiz.updateUserInfo(updateUserInfo), new Action1<Response<UpdateUserInfo>>() {
            @Override
            public void call(Response<UpdateUserInfo> updateUserInfoResponse) {
                if (updateUserInfoResponse.success) {
                    ToastHelper.show(UpdateUserInfoActivity.this, "上传成功");
                } else {
                    ToastHelper.show(UpdateUserInfoActivity.this, updateUserInfoResponse.message);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any thrown error closes the dialog and shows a generic parameter-error toast
                // without details.
                dismissRunningDialog();
                ToastHelper.show(UpdateUserInfoActivity.this, "参数异常");
            }
        });
    }
}
