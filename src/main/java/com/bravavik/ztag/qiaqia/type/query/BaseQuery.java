/*
 * Common fields sent with every query subclass: a server token preset at construction, the user id
 * (0 unless set) and the app version.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class BaseQuery {

    @SerializedName("server_token")
    public String serverToken = "YOUR_SERVER_TOKEN";

    @SerializedName(value = "user_id")
    public long userId;

    @SerializedName(value = "current_version")
    public String currentVersion;
}
