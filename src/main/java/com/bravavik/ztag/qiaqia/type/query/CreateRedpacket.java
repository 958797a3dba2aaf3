/*
 * Request body for creating a red packet in a chat room. It adds the amount type, total amount,
 * quantity, message and code to BaseQuery's fields, and each key, such as "safty_code", goes out
 * exactly as spelled in its annotation.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class CreateRedpacket extends BaseQuery {

    @SerializedName(value = "amount_type")
    public int amountType;

    @SerializedName(value = "total_amount")
    public float totalAmount;

    @SerializedName(value = "chat_room_id")
    public String chatRoomId;

    @SerializedName(value = "quantity")
    public int quantity;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "safty_code")
    public int saftyCode;
}
