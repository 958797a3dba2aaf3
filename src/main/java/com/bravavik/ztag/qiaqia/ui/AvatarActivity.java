package com.bravavik.ztag.qiaqia.ui;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.ui.base.BaseActivity;

/**
 * Shows the avatar of the IM account given in the "account" extra, large on a dark screen. A tap
 * anywhere closes it.
 */
public class AvatarActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_avatar;
    }

    @Override
    protected void initView() {
        HeadImageView ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatar.loadBuddyAvatar(getIntent().getStringExtra("account"));
        findViewById(R.id.layout_avatar).setOnClickListener(v -> finish());
    }
}
