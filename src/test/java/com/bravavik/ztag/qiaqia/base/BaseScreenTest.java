/*
 * Checks that BaseActivity and BaseFragment accept a layout id of 0. It also checks that a
 * fragment which asks for the bus is registered on EventBus after its view is torn down and
 * rebuilt, and is unregistered when its activity is destroyed.
 */
package com.bravavik.ztag.qiaqia.base;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bravavik.ztag.qiaqia.ui.base.BaseActivity;
import com.bravavik.ztag.qiaqia.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /** A screen with no layout (id 0), which the base classes let skip binding. */
    public static class NoLayoutActivity extends BaseActivity {
        @Override
        protected int getLayoutResID() {
            return 0;
        }

        @Override
        protected void initView() {
        }
    }

    public static class NoLayoutFragment extends BaseFragment {
        public NoLayoutFragment() {
            setNeedOnBus(true);
        }

        @Override
        protected int getLayoutResID() {
            return 0;
        }

        @Override
        protected void initView(View contentView) {
        }

        @Subscribe
        public void onEvent(String event) {
        }
    }

    // Screens without a layout: the fragment's view made again stays on the bus once; both close.
    @Test
    public void screensWithoutLayoutRecreateAndClose() {
        ActivityController<NoLayoutActivity> screen = Robolectric.buildActivity(NoLayoutActivity.class).setup();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        NoLayoutFragment fragment = new NoLayoutFragment();
        // The fragment is added without a container. Detaching and then attaching it destroys and
        // recreates its view, which runs the base class's view setup a second time.
        fragments.beginTransaction().add(fragment, "f").commitNow();
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        // Destroying the activity also destroys the fragment, so the bus must no longer hold it.
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
