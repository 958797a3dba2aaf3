package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.query.BaseQuery;

/**
 * Profile fields mirrored from the IM profile to the app server, which answers with the same
 * shape. gender is the IM gender value as text ("1" male, "2" female).
 */
public class UpdateUserInfo extends BaseQuery {

    @SerializedName("name")
    public String name;

    @SerializedName("gender")
    public String gender;

    @SerializedName("birth_day")
    public String birth_day;

    @SerializedName("phone_number")
    public String phone_number;

    @SerializedName("email")
    public String email;

    @SerializedName("personal_signature")
    public String personal_signature;
}
