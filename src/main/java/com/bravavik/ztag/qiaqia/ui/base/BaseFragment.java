/*
 * Gives every fragment a shared view and lifecycle setup. The content view is inflated and bound
 * once, then cached and handed back on later onCreateView calls after it is detached from its old
 * parent. The fragment can register on the default EventBus, and onDestroy unbinds and unregisters
 * it. The startTask overloads subscribe an Observable through RxUtil.ioToMainThread() until the
 * fragment is destroyed, with defOnError as the default toast handler.
 */
package com.bravavik.ztag.qiaqia.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;
import com.bravavik.ztag.qiaqia.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * base fragment
 */

public abstract class BaseFragment extends RxFragment {

    Unbinder unbinder;

    private boolean mNeedOnBus;

    /**
     * Cached across view recreation, so state such as list data held by the views survives the
     * fragment moving between back-stack states.
     */
    protected View mContentView = null;

    /**
     * set need EventBus
     */
    protected void setNeedOnBus(boolean needOnBus) {
        mNeedOnBus = needOnBus;
    }

    /**
     * 获取 layout layout
     *
     * @return layout id
     */
    @LayoutRes
    protected abstract int getLayoutResID();

    /**
     * the init method on content view created.
     */
    protected abstract void initView(View contentView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and runs initView. Registration on EventBus happens
        // once per instance, matching the single unregister in onDestroy, also when a layout id of
        // 0 or below leaves the view null and a later call comes here again.
        if (mContentView == null) {
            int layoutResID = getLayoutResID();
            if (layoutResID > 0) {
                // Inflated with a null parent because the fragment manager attaches the returned
                // view to the container itself.
                mContentView = inflater.inflate(layoutResID, null);
                unbinder = ButterKnife.bind(this, mContentView);
                initView(mContentView);
            }
            // The isRegistered check stops EventBus from rejecting a second registration of the
            // same subscriber.
            if (mNeedOnBus && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            // A reused view may still sit in its previous container, and a view with a parent
            // cannot be added to another one, so it is detached first.
            ViewParent viewParent = mContentView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mNeedOnBus) {
            // Unregisters whenever the flag is set, matching the one registration in onCreateView.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext, Action1<Throwable> onError) {
        // Bound to the fragment's DESTROY event, not to the destruction of its view, so a task can
        // outlive the cached content view's detachment.
        o.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.ioToMainThread())
                .subscribe(onNext, onError);
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext, Action1<Throwable> onError,
                                 Action0 onTerminate) {
        o.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.ioToMainThread())
                .doOnUnsubscribe(onTerminate)
                .subscribe(onNext, onError);
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext) {
        startTask(o, onNext, this::defOnError);
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext, Action0 onTerminate) {
        startTask(o, onNext, this::defOnError, onTerminate);
    }

    protected void defOnError(Throwable t) {
        if (t instanceof HttpException) {
            BaseResponse meta = BaseResponse.convert((HttpException) t);
            // getActivity() is used as the toast context, so this handler expects the fragment to
            // still be attached.
            ToastHelper.show(getActivity(), meta.error);
        } else {
            ToastHelper.show(getActivity(), t.getMessage());
        }
    }
}
