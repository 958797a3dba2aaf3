/*
 * Pairs a user_id with a role_id; LoginResponse reads a list of these.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

public class RoleUser extends BaseType {

    @SerializedName("user_id")
    public int userId;
    @SerializedName("role_id")
    public int roleId;
}
