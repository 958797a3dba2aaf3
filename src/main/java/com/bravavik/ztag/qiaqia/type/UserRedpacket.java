/*
 * Parsed details of one red packet: sender info with total and grabbed counts, plus a list of
 * receivers, each with a grab time and amount.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

import java.util.List;

public class UserRedpacket extends BaseType {


    @SerializedName("info")
    public InfoBean info;
    /**
     * The key is matched as spelled here, so changing it without a server change would leave the
     * list null.
     */
    @SerializedName("recievers")
    public List<RecieversBean> recievers;

    public static class InfoBean {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("message")
        public String message;
        @SerializedName("sender_name")
        public String senderName;
        @SerializedName("meta_info")
        public MetaInfoBean metaInfo;

        public static class MetaInfoBean {
            @SerializedName("string")
            public String string;
            @SerializedName("total")
            public int total;
            @SerializedName("grabbed")
            public int grabbed;
        }
    }

    public static class RecieversBean {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("grab_at")
        public String grabAt;
        @SerializedName("reciever_name")
        public String recieverName;
        @SerializedName("amount")
        public float amount;
    }
}
