/*
 * Shows the user's sign record in a dialog-styled activity whose layout holds a title fragment and
 * a list fragment. initView looks both up by id after the layout is set and configures the title.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

public class SignRecordActivity extends BaseDialogActivity {
    TitleFragment fragmentTitle;
    SignRecordListFragment listFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_record;
    }

    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        // The title fragment is found by id and may be absent, so it is set up only when present.
        if (fragmentTitle!=null){
            fragmentTitle.setTitle(R.string.sign_record);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }

        // Looked up by id and cast to SignRecordListFragment; a different fragment under this id
        // would throw ClassCastException.
        listFragment = (SignRecordListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_list);
    }
}
