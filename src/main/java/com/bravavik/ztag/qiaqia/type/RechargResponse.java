/*
 * Wraps the recharge reply, where the "data" object holds errorCode, reason and a nested Recharg
 * result.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;

public class RechargResponse extends BaseResponse{

    @SerializedName("data")
    public DataBean data;
    public static class DataBean {

        @SerializedName("error_code")
        public int errorCode;
        @SerializedName("reason")
        public String reason;
        /**
         * Bound by its field name, "result".
         */
        public Recharg result;
    }
}
