/*
 * Binds a subclass's ButterKnife-annotated view fields to the supplied root view.
 */
package com.bravavik.ztag.qiaqia.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

public class BaseHolder {

    public BaseHolder(View view) {
        ButterKnife.bind(this, view);
    }

}
