/*
 * Request to top up a phone number by an RMB amount, with the safety code sent as a string.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class RechargeMobile extends BaseQuery {

    @SerializedName("phone_no")
    public String phoneNo;

    @SerializedName("rmb_value")
    public int rmbValue;

    @SerializedName("safety_code")
    public String safetyCode;
}
