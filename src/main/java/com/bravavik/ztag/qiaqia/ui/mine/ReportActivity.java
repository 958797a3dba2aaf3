/*
 * Collects a report made of a title, body text and one picked image, and sends it with the
 * logged-in user's phone number and name. Tapping the image opens the image picker with cropping;
 * the returned local path is kept in filePath and previewed with Glide. Submit checks the title,
 * the content and the image in that order, then hands the local path to submitToServer, which
 * wraps the file in ReportData for UserBiz.uploadReport. uploadFile is a separate route: it first
 * uploads the file through the NIM NosService and passes the resulting URL to submitToServer.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.UserBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.ReportData;
import com.bravavik.ztag.qiaqia.type.UserInfo;
import com.bravavik.ztag.qiaqia.type.common.Response;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

import java.io.File;

import rx.functions.Action1;

public class ReportActivity extends BaseDialogActivity {

    @BindView(R.id.iv_images)
    ImageView ivImage;

    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_AVATAR_REQUEST = 14;

    private String filePath;
    private AbortableFuture<String> uploadAvatarFuture;

    TitleFragment fragmentTitle;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.report);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }
    }

    @OnClick({R.id.iv_images, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_images:
                // single choice
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_head_image;
                option.crop = true;
                option.multiSelect = false;
                // Cropping is asked to produce a 720 by 720 image.
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(this, PICK_AVATAR_REQUEST, option);

                break;
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with this request code replaces filePath. A cancelled pick keeps
        // any earlier image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_AVATAR_REQUEST) {

                // The picker returns the chosen file's local path under the file_path extra.
                filePath = data.getStringExtra("file_path");

                Glide.with(this).load(filePath).into(ivImage);
            }
        }
    }

    /**
     * 上传图片(头像)
     *
     * @param reportTitle
     * @param reportContent
     * @param fileUrl           图片(头像)本地地址
     */
    private void uploadFile(String reportTitle, String reportContent, String fileUrl) {
        // An empty path or a missing file returns quietly, with no dialog and no toast.
        if (TextUtils.isEmpty(fileUrl)) {
            //空数据
            return;
        }
        File file = new File(fileUrl);
        if (!file.exists()) {
            //文件不存在
            return;
        }
        showRunningDialog();
        // Uploads the file with an image/jpeg content type. The callback receives a status code
        // and, on success, the remote URL.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                // Only code 200 with a non-empty URL counts as success. That branch leaves the
                // running dialog open for submitToServer, while the failure branch closes it here.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    //上传图片成功，提交到服务器
                    submitToServer(reportTitle, reportContent, url);
                } else {
                    dismissRunningDialog();
                    ToastHelper.show(ReportActivity.this, "图片上传失败");
                }
            }
        });
    }

    /**
     * 提交上传图片
     *
     * @param reportTitle
     * @param reportContent
     * @param fileUrl
     */
    private void submitToServer(String reportTitle, String reportContent, String fileUrl) {
        // An empty path, or a path with no file behind it, ends here without any feedback.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        File file = new File(fileUrl);
        if (!file.exists()) {
            return;
        }
        showRunningDialog();

        UserInfo userInfo = LoginHelper.getUserInfo(this);
        // The reporter's phone number and name come from the stored UserInfo, and the File object
        // itself goes into ReportData.
        startTask(UserBiz.uploadReport(new ReportData(reportTitle, reportContent, file, userInfo.phoneNumber, userInfo.userName)),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        dismissRunningDialog();
                        // A null response is handled like a failed one: only a toast is shown, and
                        // the screen stays open for another try.
                        if (response != null && response.success) {
                            ToastHelper.show(ReportActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastHelper.show(ReportActivity.this, "上传失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors close the dialog and toast the throwable's message.
                        dismissRunningDialog();
                        ToastHelper.show(ReportActivity.this, throwable.getMessage());
                    }
                });
    }

    private void submitData() {
        String reportTitle = etTitle.getText().toString();
        String reportContent = etContent.getText().toString();
        // The checks stop at the first missing field, so each tap shows only one prompt. For
        // example, an empty title with no image yields only the title prompt.
        if (TextUtils.isEmpty(reportTitle)) {
            ToastHelper.show(this, "请输入标题");
            return;
        }
        if (TextUtils.isEmpty(reportContent)) {
            ToastHelper.show(this, "请输入内容");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastHelper.show(this, "请选择图片");
            return;
        }
        // Passes the locally picked path, which submitToServer opens as a file.
        submitToServer(reportTitle, reportContent, filePath);
    }
}
