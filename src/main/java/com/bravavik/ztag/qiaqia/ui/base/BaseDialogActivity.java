/*
 * Adds one lazily created progress dialog that an activity can show and dismiss around
 * long-running work.
 */
package com.bravavik.ztag.qiaqia.ui.base;

import android.app.Dialog;

import com.bravavik.ztag.qiaqia.helper.DialogHelper;

public abstract class BaseDialogActivity extends BaseActivity {

    protected Dialog mRunningDialog;

    public void showRunningDialog() {
        // Created once on first show and reused on every later call.
        if (mRunningDialog == null) {
            mRunningDialog = DialogHelper.getProgressDialog(this);
        }
        mRunningDialog.show();
    }

    public void dismissRunningDialog() {
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }

}
