/*
 * Shows the about-us screen, whose content comes entirely from its layout; initView only gives the
 * embedded title fragment the about-us title and a back action.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.ui.TitleFragment;
import com.bravavik.ztag.qiaqia.ui.base.BaseDialogActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseDialogActivity {

    //标题栏
    TitleFragment fragmentTitle;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about_us;
    }

    /**
     * The title fragment is looked up by id in the inflated layout and is configured only if the
     * layout actually contains it.
     */
    @Override
    protected void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);

        if (fragmentTitle != null) {
            fragmentTitle.setTitle(R.string.about_us);
            fragmentTitle.setCanBack(true);
            fragmentTitle.setTheme(0);
        }
    }
}
