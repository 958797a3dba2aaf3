/*
 * Registration body. It does not extend BaseQuery, so it carries no server token, user id or
 * version. The constructor maps its account argument to the "username" key, and the introducer id
 * goes out as a string.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class Register {
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;
    @SerializedName("introducer_id")
    public String introducer_id;
    @SerializedName("mobile")
    public String mobile;
    /**
     * The Java name differs from the key; Gson sends this field as "phone_verify_code".
     */
    @SerializedName("phone_verify_code")
    public String verify_code;

    public Register(String account, String password, String introducer_id, String mobile, String verify_code) {
        this.username = account;
        this.password = password;
        this.introducer_id = introducer_id;
        this.mobile = mobile;
        this.verify_code = verify_code;
    }
}
