/* Stand-in for the NetEase UI kit's DialogMaker: the app never shows its progress dialog, only dismisses it. */
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {

    private DialogMaker() {
    }

    /** Does nothing: no progress dialog is ever shown through this class. */
    public static void dismissProgressDialog() {
    }
}
