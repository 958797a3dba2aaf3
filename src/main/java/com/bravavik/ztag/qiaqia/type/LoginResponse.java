/*
 * Login response entity in which Gson fills accid, both tokens, url, version and a roleUser list
 * of RoleUser entries.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;

import java.util.List;

public class LoginResponse<T> extends BaseResponse {

    @SerializedName("accid")
    public String accid;
    @SerializedName("url")
    public String url;
    @SerializedName("version")
    public String version;
    @SerializedName("token")
    public String token;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("roleUser")
    public List<RoleUser> roleUser;
    /**
     * result has no SerializedName, so by default Gson matches it to the JSON key "result" by its
     * field name.
     */
    public T result; // 具体内容entity/list<entity>/...

}
