/*
 * Body asking for a phone code. It has the same fields as Register but no code and does not extend
 * BaseQuery; its constructor only copies its four arguments in order.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class SendCode {
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;
    @SerializedName("introducer_id")
    public String introducer_id;
    @SerializedName("mobile")
    public String mobile;

    public SendCode(String username, String password, String introducer_id, String mobile) {
        this.username = username;
        this.password = password;
        this.introducer_id = introducer_id;
        this.mobile = mobile;
    }
}
