/* Stand-in for Alipay's PayTask: a billing stand-in with no payment service; every payment stays unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once, in Alipay's result format, resultStatus 6001: cancelled, not paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
