/*
 * Hosts the mine page in one container and handles two ways in. start opens the screen as the root
 * of a new task, while logout sends a flagged intent back to a running instance, which then routes
 * to the login screen and closes itself. Activity results are forwarded to the hosted page.
 */
package com.bravavik.ztag.qiaqia.nim.qiaqia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.helper.RouterHelper;
import com.bravavik.ztag.qiaqia.ui.base.BaseActivity;
import com.bravavik.ztag.qiaqia.ui.mine.MineFragment;

/**
 * 主界面：显示“我的”页面
 */
public class MainActivity extends BaseActivity {

    /**
     * Opens a fresh main screen, replacing the task (the login screen, after a login).
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * 注销：回到登录界面，关闭主界面
     */
    public static void logout(Context context, boolean kickOut) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the existing instance and removes the screens above it,
        // so the logout extras arrive in onNewIntent rather than in a new activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LOGOUT", true);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the page itself, so adding only when the
        // container is empty avoids a second MineFragment on top.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MineFragment())
                    .commit();
        }
    }

    /**
     * The mine page starts the image picker from the activity, so its result is handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras are read from the new intent, since getIntent() still returns the one the
        // activity was started with.
        if (intent.getBooleanExtra("LOGOUT", false)) {
            RouterHelper.gotoLogin(this, intent.getBooleanExtra("KICK_OUT", false));
            finish();
        }
    }
}
