/*
 * Fragment version of the running dialog: one lazily built progress dialog, created from
 * getContext() and reused on every show.
 */
package com.bravavik.ztag.qiaqia.ui.base;

import android.app.Dialog;

import com.bravavik.ztag.qiaqia.helper.DialogHelper;

public abstract class BaseDialogFragment extends BaseFragment {

    protected Dialog mRunningDialog;

    public void showRunningDialog() {
        if (mRunningDialog == null) {
            mRunningDialog = DialogHelper.getProgressDialog(getContext());
        }
        mRunningDialog.show();
    }

    public void dismissRunningDialog() {
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }

}
