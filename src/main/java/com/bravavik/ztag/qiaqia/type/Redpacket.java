/*
 * Gson entity for a red-packet record with its id, the owner's user_id, message, quantity,
 * amount_type, total_amount and timestamp strings.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 返回基本信息json 解析实体类
 */
public class Redpacket extends BaseType {
    @SerializedName("id")
    public long id;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("message")
    public String message;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("amount_type")
    public int amountType;
    /**
     * totalAmount is a float, while quantity and amountType are ints.
     */
    @SerializedName("total_amount")
    public float totalAmount;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
}
