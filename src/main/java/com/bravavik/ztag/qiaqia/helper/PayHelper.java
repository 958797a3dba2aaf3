/*
 * Starts an Alipay payment on a new thread and returns a LiveData at once. The payment result
 * arrives later through postValue, which delivers to observers on the main thread. Only result
 * status 9000 posts true. Every other status, including 8000 and 6001 which get their own toasts,
 * posts false.
 */
package com.bravavik.ztag.qiaqia.helper;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class PayHelper {

    public static MutableLiveData<Boolean> alipay(final Activity activity,final String orderInfo) {
        MutableLiveData<Boolean> callbackLiveData = new MutableLiveData<>();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                boolean succeed = false;
                PayTask alipay = new PayTask(activity);
                // 调用pay接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                AliPayResult payResult = new AliPayResult(result);
                String resultStatus = payResult.getResultStatus();
                // Each branch shows a toast for its status, but only this one changes succeed.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Toasts are shown from the worker thread and rely on ToastHelper's main-thread
                    // fallback.
                    ToastHelper.show(activity, "支付成功");
                    succeed = true;
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastHelper.show(activity, "支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastHelper.show(activity, "您取消了支付");
                } else {
                    ToastHelper.show(activity, "支付失败");

                }
                callbackLiveData.postValue(succeed);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        return callbackLiveData;

    }
}
