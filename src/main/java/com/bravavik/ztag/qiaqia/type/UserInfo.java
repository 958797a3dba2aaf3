/*
 * Gson entity for a user profile covering identity, chat username, avatar, device token and type,
 * ID card, bank details and the last update time.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 返回基本信息json 解析实体类
 */
public class UserInfo extends BaseType {

    /**
     * id is a boxed Long, so it stays null rather than 0 when the key is missing.
     */
    @SerializedName("id")
    public Long id;
    @SerializedName("name")
    public String name;
    /**
     * username and chat_username are separate keys, filling userName and chatUsername.
     */
    @SerializedName("username")
    public String userName;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("device_token")
    public String deviceToken;
    @SerializedName("device_type")
    public String deviceType;
    @SerializedName("country_id_card")
    public String countryIdCard;
    @SerializedName("bank_name")
    public String bankName;
    @SerializedName("bank_card_number")
    public String bankCardNumber;
    @SerializedName("chat_username")
    public String chatUsername;
    @SerializedName("updated_at")
    public String updatedAt;
}
