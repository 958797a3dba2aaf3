package com.bravavik.ztag.qiaqia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog without title or frame around a layout of the caller's, built through Builder:
 * setView(layout), then fromBottom and fullWidth as wanted, then create. The dialog is not shown.
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context mContext;
        private View mView;
        private boolean mFromBottom;
        private boolean mFullWidth;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Inflates the layout at once, so getView works before create.
         */
        public Builder setView(int layoutId) {
            mView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return this;
        }

        /**
         * Sits at the bottom of the screen and slides in from there.
         */
        public Builder fromBottom() {
            mFromBottom = true;
            return this;
        }

        /**
         * Spans the screen's width.
         */
        public Builder fullWidth() {
            mFullWidth = true;
            return this;
        }

        /**
         * A view of the layout given to setView.
         */
        public <T extends View> T getView(int viewId) {
            return mView.findViewById(viewId);
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            // The layout draws its own background; the window adds no frame or padding.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mFromBottom) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
            if (mFullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
