package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;

/**
 * The shop service's user reply, {"data": {"credit2": "..."}}; credit2 is the coupon balance as
 * text. data is null when the key is absent.
 */
public class ShopUserData {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("credit2")
        private String credit2;

        public String getCredit2() {
            return credit2;
        }
    }
}
