/*
 * Public data for one dialog entry: an icon, text, resource id and click handler.
 */
package com.bravavik.ztag.qiaqia.widget.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogItem {

    public Drawable drawable;
    public CharSequence text;
    public int resourceId;
    public View.OnClickListener listener;

}
