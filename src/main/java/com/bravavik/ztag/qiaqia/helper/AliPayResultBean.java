/*
 * Holds the order id, payment id, order type and a payment parameter body.
 */
package com.bravavik.ztag.qiaqia.helper;

public class AliPayResultBean {
    public Long orderId;
    public Long payId;
    public String orderType;
    public PayParamBean payParam;

    public static class PayParamBean {
        public String body;
    }

}
