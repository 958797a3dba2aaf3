/*
 * Checks the server for a newer app version and, when an update is allowed, shows a dialog whose
 * confirm button starts UpdateService to download and install the APK. Callers use the lazily
 * created singleton and call doUpdateCheckRequest. The isInRequesting flag drops overlapping
 * checks until the current request's success or error handler clears it. parseAppInfo picks a
 * skippable dialog or a progress dialog, depending on the response's force flag. The finish
 * callback made by the constructor goes to the service as a Serializable intent extra.
 */
package com.bravavik.ztag.qiaqia.helper.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.api.biz.CommonBiz;
import com.bravavik.ztag.qiaqia.helper.DialogHelper;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.util.RxUtil;

public class UpdateHelper implements ApkUpdateConstants {

    /**
     * True from the start of a version check until its result or error arrives on the main thread.
     */
    private boolean isInRequesting;
    private static UpdateHelper mUpdateHelper = null;
    /**
     * Filled by the private constructor and passed with every download request, so it must stay
     * Serializable to fit into the intent.
     */
    private static UpdateServiceFinishCallback sUpdateServiceFinishCallback;

    private UpdateHelper() {
        sUpdateServiceFinishCallback = new UpdateFinishCallback();
    }

    public static UpdateHelper getInstance() {
        if (mUpdateHelper == null) {
            synchronized (UpdateHelper.class) {
                if (mUpdateHelper == null) {
                    mUpdateHelper = new UpdateHelper();
                }
            }
        }
        return mUpdateHelper;
    }

    /**
     * isUserRequest only controls feedback. A user-started check shows a toast when another check
     * is still running or when the request fails, while a background check stays silent.
     */
    public void doUpdateCheckRequest(final Context context, final boolean isUserRequest) {
        if (isInRequesting()) {
            if (isUserRequest) {
                ToastHelper.show(context, R.string.update_in_updating);
            }
            return;
        }
        // Set before subscribing and cleared in both handlers, so any call made in between returns
        // early.
        setInRequesting(true);

        CommonBiz.getAppVersionNewest(context).compose(RxUtil.ioToMainThread()).subscribe(appInfoResult -> {
            // A null result, or can_update false, ends the check without a dialog.
            if (appInfoResult != null && appInfoResult.isCan_update()) {
                parseAppInfo(context, appInfoResult);
            }
            setInRequesting(false);
        }, throwable -> {
            throwable.printStackTrace();
            if (isUserRequest) {
                ToastHelper.show(context, throwable.getMessage());
            }
            setInRequesting(false);
        });


    }

    public void parseAppInfo(Context context, UpdateResponse appInfoBean) {
        String title = context.getString(R.string.update_dlg_title);
        String content = context.getString(R.string.update_dlg_msg, appInfoBean.getVersion_notice());
        // can_forcelogout true sets couldSkip to false, which selects the progress-dialog branch
        // and passes false to the dialog helper.
        boolean couldSkip = !appInfoBean.isCan_forcelogout();
        if (couldSkip) {
            DialogHelper.showActionButtonDialog(context, title, content, couldSkip,
                    (dialog, which) -> {
                        downloadApkWithNotification(context, appInfoBean.getUrl(), true, sUpdateServiceFinishCallback);
                    }, (dialog, which) -> dialog.dismiss());
        } else {
            // On confirm the download starts, the progress bar appears and the positive button is
            // hidden, so the same dialog cannot start a second download.
            MaterialDialog dialog = DialogHelper.showActionButtonProgressDialog(context, title, content, couldSkip,
                    (dialog1, which) -> {
                        downloadApkWithNotification(context, appInfoBean.getUrl(), true, sUpdateServiceFinishCallback);
                        dialog1.getProgressBar().setVisibility(View.VISIBLE);
                        dialog1.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
                    }, (dialog1, which) -> dialog1.dismiss());
            // The progress bar stays hidden until confirm, and this branch shows its dialog
            // itself.
            dialog.getProgressBar().setVisibility(View.GONE);
            dialog.show();
        }
    }

    public boolean isInRequesting() {
        return isInRequesting;
    }

    public void setInRequesting(boolean inRequesting) {
        isInRequesting = inRequesting;
    }

    /**
     * The service is started with the application context. It reads the URL, the auto-install flag
     * (always true from this class) and the callback back under the same keys.
     */
    private void downloadApkWithNotification(Context context, String apkDownloadUrl, boolean isInstalledAutomaticlly, UpdateServiceFinishCallback updateServiceFinishCallback) {

        Intent donwloadIntent = new Intent(context.getApplicationContext(), UpdateService.class);
        donwloadIntent.putExtra(BUNDLE_KEY_APK_DOWNLOAD_URL, apkDownloadUrl);
        donwloadIntent.putExtra(BUNDLE_KEY_INSTALLED_AUTOMATICLLY, isInstalledAutomaticlly);
        donwloadIntent.putExtra(BUNDLE_KEY_FINISH_CALLBACK,updateServiceFinishCallback);
        context.startService(donwloadIntent);
    }
}
