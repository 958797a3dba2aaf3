/*
 * Fragment for the "mine" tab. On creation it checks for a stored login and, if there is one,
 * loads the user detail from the server. It then fetches the matching NIM profile, which fills the
 * avatar, nickname and account views. Clicks open related screens, a QR card dialog or the avatar
 * picker. A picked avatar is uploaded to NOS under a 30-second timeout and then saved as the
 * profile AVATAR field. Every outcome ends in onUpdateDone, which reloads the NIM profile. The
 * fragment registers on EventBus so that an EditImUserEvent also forces that reload.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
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
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.contact.helper.UserUpdateHelper;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.UserInfoDetail;
import com.bravavik.ztag.qiaqia.type.event.EditImUserEvent;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogFragment;
import com.bravavik.ztag.qiaqia.ui.login.QiaLoginActivity;
import com.bravavik.ztag.qiaqia.util.qrcode.RxQRCode;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

/**
 * 我的主界面fragment
 */
public class MineFragment extends BaseDialogFragment {

    /**
     * Request code passed to the image picker and checked in onActivityResult.
     */
    private static final int PICK_AVATAR_REQUEST = 0x0E;
    /**
     * 30 × 1000 ms, so 30 seconds before a pending avatar upload is aborted.
     */
    private static final int AVATAR_TIME_OUT = 30 * 1000;
    @BindView(R.id.hiv_user_head)
    HeadImageView hivUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_username)
    TextView tvUsername;

    /**
     * Rebuilt on each QR card click by initQrcodeDialog.
     */
    private MaterialDialog qrcodeDialog;
    /**
     * Cached NIM profile; reused by getNimUserInfo unless a refresh is forced.
     */
    private NimUserInfo mNimUserInfo;

    // 用户详细
    UserInfoDetail userInfoDetail;
    /**
     * Non-null only while an avatar upload is pending; onUpdateDone clears it, which turns a later
     * timeout into a no-op.
     */
    AbortableFuture<String> uploadAvatarFuture;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // Needed so onEditImUserEvent receives events posted from the nickname screen.
        setNeedOnBus(true);
        getUserDetail();
    }

    /**
     * Any error from a task started here logs the user out after closing the dialog.
     */
    @Override
    protected void defOnError(Throwable t) {
        super.defOnError(t);
        dismissRunningDialog();
        LoginHelper.logout(getActivity());
    }

    public void onCurrent() {

    }

    @OnClick({R.id.layout_bank_info, R.id.layout_wallet, R.id.layout_settings, R.id.layout_recharge_mobile_phone,
            R.id.tv_qr_card, R.id.layout_sign, R.id.tv_invite_code, R.id.layout_user_head, R.id.layout_language,
            R.id.tv_name, R.id.hiv_user_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qr_card://我的二维码
                // The dialog reads several userInfoDetail fields, so the click does nothing until
                // the detail has loaded.
                if (userInfoDetail != null) {
                    initQrcodeDialog();
                    qrcodeDialog.show();
                }
                break;

            case R.id.layout_user_head://个人信息
                RouterHelper.gotoUpdateUserInfo(getContext());
                break;
            case R.id.layout_wallet://我的钱包
                RouterHelper.gotoMyWallet(getContext());
                break;
            case R.id.layout_sign://我的签到
                RouterHelper.gotoSign(getContext());
                break;
            case R.id.tv_name://昵称设置
                // Like the QR card, the name is only known once the profile has loaded.
                if (mNimUserInfo != null) {
                    RouterHelper.gotoSettingChatName(getActivity(), mNimUserInfo.getName());
                }
                break;
            case R.id.layout_language://语言
                DialogHelper.getListDialog(getActivity(), R.string.select_language, R.array.language_menu,
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                            }
                        }).show();
                break;
            case R.id.hiv_user_head://头像
                // Asks for a single image cropped to 720×720. The result returns to
                // onActivityResult under PICK_AVATAR_REQUEST.
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_head_image;
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(getContext(), PICK_AVATAR_REQUEST, option);
                break;
            case R.id.layout_settings://设置
                RouterHelper.gotoQiaSettings(getContext());
                break;
            case R.id.tv_invite_code://我的邀请码
               RouterHelper.gotoInviteCode(getContext());
                break;
                case R.id.layout_recharge_mobile_phone://话费充值
                RouterHelper.gotoRechargeMobile(getContext());
                break;

            case R.id.layout_bank_info://余额
                RouterHelper.gotoBankInfo(getContext());
                break;

            default:
                break;
        }
    }

    /**
     * 服务器 获取用户信息
     */
    private void getUserDetail() {

        UserInfo userInfo = LoginHelper.getUserInfo(getActivity());

        // With no stored login the login screen is opened and no request is made.
        if(userInfo == null) {
            Intent intent = new Intent(getActivity(), QiaLoginActivity.class);
            startActivity(intent);
        } else {
            showRunningDialog();

            startTask(UserBiz.getUserInfoDetail(getContext()),
                    userInfoDetailResponse -> {
                        // The result is saved before the null checks, so a null result is stored
                        // as well.
                        LoginHelper.saveUserInfoDetail(getContext(), userInfoDetailResponse.result);
                        if (userInfoDetailResponse != null && userInfoDetailResponse.result != null) {
                            userInfoDetail = userInfoDetailResponse.result;
                            // Passing false lets an already cached NIM profile be reused without a
                            // network call.
                            getNimUserInfo(userInfoDetail.username, false);
                        } else {
                            ToastHelper.showToast(getActivity(), "用户信息异常");
                            dismissRunningDialog();
                        }
                    },
                    new Action0() {
                        @Override
                        public void call() {
                            dismissRunningDialog();
                        }
                    }
            );
        }
    }

    private void getNimUserInfo(String account, boolean isUpdate) {

        // The cache shortcut returns without dismissing the running dialog here.
        if (mNimUserInfo != null && !isUpdate) {
            updateUI();
            return;
        }
        //通过云信获取用户信息
        NimUIKit.getUserInfoProvider().getUserInfoAsync(account, (success, userInfo, code) -> {
            // Closes the dialog shown in getUserDetail, on both success and failure.
            dismissRunningDialog();

            if (success && userInfo != null) {
                mNimUserInfo = (NimUserInfo) userInfo;
                updateUI();
            } else {
                ToastHelper.showToast(getContext(), "getUserInfoFromRemote failed:" + code);
            }
        });
    }

    /**
     * Any exception, such as a null mNimUserInfo, is printed and otherwise ignored, so the views
     * keep their previous values.
     */
    private void updateUI(){
        try {
            hivUserHead.loadBuddyAvatar(mNimUserInfo.getAccount());
            tvName.setText(mNimUserInfo.getName());
            tvUsername.setText(mNimUserInfo.getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_AVATAR_REQUEST) {
                // The picker returns the cropped image path in the "file_path" extra.
                String path = data.getStringExtra("file_path");
                updateAvatar(path);
            }
        }
    }

    // 更新头像：先上传至云信服务器，上传成功后调用用户资料修改接口更新用户资料
    private void updateAvatar(final String filepath) {
        // An empty path ends here, before any dialog or timeout is started.
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        File file = new File(filepath);
        showRunningDialog();
        // This timeout is never removed. It stays harmless after completion because cancelUpload
        // checks uploadAvatarFuture, which onUpdateDone has already cleared.
        new Handler().postDelayed(timeoutTask, AVATAR_TIME_OUT);
        // The file is uploaded as image/jpeg, and the callback receives its URL.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                dismissRunningDialog();
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    // The second step stores the uploaded URL as the profile avatar; it runs only
                    // on code 200 with a non-empty URL.
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // Success and failure both call onUpdateDone, so the upload state is
                            // reset and the profile reloaded either way.
                            if (code == 200) {
                                ToastHelper.showToast(getContext(), R.string.head_update_success);
                                onUpdateDone();
                            } else {
                                ToastHelper.showToast(getContext(), R.string.head_update_failed);
                                onUpdateDone();
                            }

                        }
                    });
                } else {
                    ToastHelper.showToast(getContext(), R.string.user_info_update_failed);
                    onUpdateDone();
                }
            }
        });
    }

    // 上传超时 runnable
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };

    /**
     * Aborts only an upload that is still pending, then ends it the same way as a normal
     * completion.
     */
    private void cancelUpload(int resId) {
        if (uploadAvatarFuture != null) {
            uploadAvatarFuture.abort();
            ToastHelper.showToast(getContext(), resId);
            onUpdateDone();
        }
    }

    /**
     * Requires userInfoDetail to be loaded, since its username is dereferenced for the forced
     * reload.
     */
    private void onUpdateDone() {
        uploadAvatarFuture = null;
        DialogMaker.dismissProgressDialog();
        getNimUserInfo(userInfoDetail.username, true);
    }

    /**
     * 我的二维码
     */
    private void initQrcodeDialog() {

        // A new dialog and view tree are created on every call, and the views below come from its
        // custom layout.
        qrcodeDialog = DialogHelper.getQrcodeDialog(getActivity());
        View layout = qrcodeDialog.getCustomView();
        HeadImageView headImageView = layout.findViewById(R.id.hiv_user_head);
        TextView tvName = layout.findViewById(R.id.tv_name);
        TextView tvAccount = layout.findViewById(R.id.tv_username);
        ImageView imageView = layout.findViewById(R.id.iv_qrcode);

        headImageView.loadBuddyAvatar(userInfoDetail.username);
        tvName.setText(userInfoDetail.name);
        tvAccount.setText(userInfoDetail.username);
        // Encodes the username as a 600-pixel black-on-white QR code.
        RxQRCode
                .builder(userInfoDetail.username)
                .backColor(0xffffffff)
                .codeColor(0xff000000)
                .codeSide(600)
                .into(imageView);

        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrcodeDialog != null) {
                    qrcodeDialog.dismiss();
                }
            }
        });

    }

    /**
     * Runs on the main thread and forces a remote reload of the NIM profile, provided the user
     * detail is already known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditImUserEvent(EditImUserEvent editImUserEvent) {
        if(userInfoDetail != null){
            getNimUserInfo(userInfoDetail.username, true);
        }
    }
}
