/*
 * Gives every activity a shared lifecycle. onCreate inflates the subclass layout, binds views with
 * ButterKnife, runs initView and can register the activity on the default EventBus. onDestroy
 * undoes the registration and the binding. The startTask and startTaskUntilPause overloads
 * subscribe an Observable through RxUtil.ioToMainThread(), and the subscription ends when the
 * activity is destroyed or paused. Errors go to the caller's handler or to defOnError, which shows
 * a toast.
 */
package com.bravavik.ztag.qiaqia.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.bravavik.ztag.qiaqia.helper.ToastHelper;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;
import com.bravavik.ztag.qiaqia.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * base activity
 */

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Stays null when getLayoutResID returns 0 or below, which is why onDestroy checks it before
     * unbinding.
     */
    Unbinder unbinder;

    /**
     * Read in both onCreate and onDestroy, so a subclass must call setNeedOnBus before
     * super.onCreate and not change it later, or register and unregister will not match.
     */
    private boolean mNeedOnBus;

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
     * the init method on activity created.
     */
    protected abstract void initView();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = getLayoutResID();
        // A layout id of 0 or below skips the content view, binding and initView, but EventBus
        // registration below still happens.
        if (layoutResID > 0) {
            setContentView(layoutResID);
            // Binding has to follow setContentView so the bound views already exist in the
            // hierarchy.
            unbinder = ButterKnife.bind(this);
            initView();
        }
        if (mNeedOnBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override protected void onDestroy() {
        if (mNeedOnBus) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext, Action1<Throwable> onError) {
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so neither
        // callback runs against a dead activity.
        o.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.ioToMainThread())
                .subscribe(onNext, onError);
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext, Action1<Throwable> onError,
                                 Action0 onTerminate) {
        // doOnUnsubscribe runs onTerminate when the subscription ends, whether by completion,
        // error or the DESTROY event, so it can close a progress indicator for every outcome.
        o.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.ioToMainThread())
                .doOnUnsubscribe(onTerminate)
                .subscribe(onNext, onError);
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext) {
        startTask(o, onNext, this::defOnError);
    }

    protected <T> void startTask(Observable<T> o, Action1<? super T> onNext, Action0 onTerminate) {
        startTask(o, onNext, t -> defOnError(t), onTerminate);
    }

    protected <T> void startTaskUntilPause(Observable<T> o, Action1<? super T> onNext, Action1<Throwable> onError,
                                           Action0 onTerminate) {
        // Same chain as startTask but bound to PAUSE, so the work stops when the activity leaves
        // the foreground and must be restarted on resume if still needed.
        o.compose(bindUntilEvent(ActivityEvent.PAUSE))
                .compose(RxUtil.ioToMainThread())
                .doOnUnsubscribe(onTerminate)
                .subscribe(onNext, onError);
    }

    protected <T> void startTaskUntilPause(Observable<T> o, Action1<? super T> onNext, Action0 onTerminate) {
        startTaskUntilPause(o, onNext, this::defOnError, onTerminate);
    }

    protected <T> void startTaskUntilPause(Observable<T> o, Action1<? super T> onNext, Action1<Throwable> onError) {
        o.compose(bindUntilEvent(ActivityEvent.PAUSE))
                .compose(RxUtil.ioToMainThread())
                .subscribe(onNext, onError);
    }

    protected <T> void startTaskUntilPause(Observable<T> o, Action1<? super T> onNext) {
        startTaskUntilPause(o, onNext, this::defOnError);
    }

    /**
     * Default error handler. For HTTP errors it shows the error text that BaseResponse.convert
     * takes from the response. For any other error it shows the throwable's message.
     */
    protected void defOnError(Throwable t) {
        if (t instanceof HttpException) {
            BaseResponse meta = BaseResponse.convert((HttpException) t);
            ToastHelper.show(this, meta.error);
        } else {
            ToastHelper.show(this, t.getMessage());
        }
    }
}
