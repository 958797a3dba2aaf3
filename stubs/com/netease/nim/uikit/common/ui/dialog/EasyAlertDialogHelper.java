/* Stand-in for the NetEase UI kit's EasyAlertDialogHelper: a one-button AlertDialog. */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class EasyAlertDialogHelper {

    private EasyAlertDialogHelper() {
    }

    /** The button dismisses the dialog and calls listener (may be null) with the button view. */
    public static AlertDialog showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                                  CharSequence buttonText, boolean cancelable,
                                                  final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonText, (d, which) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(which));
            }
        });
        dialog.show();
        return dialog;
    }
}
