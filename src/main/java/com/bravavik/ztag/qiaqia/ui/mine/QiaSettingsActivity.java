/*
 * Settings screen that shows the stored account and the app version, and routes taps on its rows
 * from a single click handler. About and report open other screens through RouterHelper, and
 * contact opens the phone dialer. Update asks the server for the newest app version and passes an
 * updatable one to UpdateHelper. Logout clears the local profile, switches MainActivity to guest
 * mode, closes this screen and signs out of the NIM client.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.CommonBiz;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.helper.update.UpdateHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity.MainActivity;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;
import com.bravavik.ztag.qiaqia.util.CommonUtil;

public class QiaSettingsActivity extends BaseDialogActivity {
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    TitleFragment fragmentTitle;

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.lly_about_us)
    LinearLayout llyAboutUs;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qia_settings;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.settings);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        tvAccount.setText(LoginHelper.getAccount(this));
        // The version_name string resource is formatted with the version name from CommonUtil as
        // its argument.
        tvVersionName.setText(getString(R.string.version_name, CommonUtil.getVersionName(this)));
    }

    @OnClick({R.id.lly_about_us, R.id.lly_contact_us, R.id.lly_report, R.id.btn_logout, R.id.layout_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lly_about_us:
                RouterHelper.gotoAboutUs(this);
                break;
            case R.id.lly_contact_us:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000"));
                // The new-task flag starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.lly_report:
                RouterHelper.gotoReport(this);
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.layout_update: {
                checkUpdate();
                break;
            }

        }
    }

    private void checkUpdate() {
        // The running dialog opened here is closed by dismissRunningDialog, which is passed to
        // startTask as its last callback.
        showRunningDialog();
        startTask(CommonBiz.getAppVersionNewest(this),
                appVersionNewest -> {
                    // Only a non-null result whose isCan_update is true goes on to UpdateHelper. A
                    // null result or a false flag both lead to the already-latest toast.
                    if (appVersionNewest != null && appVersionNewest.isCan_update()) {
                        UpdateHelper.getInstance().parseAppInfo(this, appVersionNewest);
                    } else {
                        ToastHelper.show(this, "当前已是最新版本");
                    }
                }, this::dismissRunningDialog);
    }

    private void logout() {
        // 清除个人资料
        LoginHelper.logout(this);
        // 切换成游客
        MainActivity.logout(this, false);
        // finish is called before the NIM sign-out, so this screen is already closing when that
        // sign-out runs.
        finish();
        //退出网易云通信
        NIMClient.getService(AuthService.class).logout();
    }
}
