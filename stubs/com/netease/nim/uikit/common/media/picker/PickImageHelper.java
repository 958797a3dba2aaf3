/* Stand-in for the NetEase UI kit's PickImageHelper: asks the platform's image picker for one image. */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PickImageHelper {

    private PickImageHelper() {
    }

    /** The caller's choices; this stand-in neither crops nor resizes. */
    public static class PickImageOption {
        /** Title of the picker (a string resource), 0 for none. */
        public int titleResId;
        public boolean crop;
        public boolean multiSelect;
        public int cropOutputImageWidth;
        public int cropOutputImageHeight;
    }

    /**
     * Starts an ACTION_GET_CONTENT "image/*" intent for result from context (an Activity). The app
     * reads the picked file's local path from the result's String extra "file_path" (as the real
     * kit's picker returns it); whoever answers the intent, e.g. a test, must put it there.
     */
    public static void pickImage(Context context, int requestCode, PickImageOption option) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, option.multiSelect);
        if (option.titleResId != 0) {
            intent.putExtra(Intent.EXTRA_TITLE, context.getString(option.titleResId));
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
