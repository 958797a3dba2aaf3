/*
 * Request to grab a given red packet in a chat room with a message, sent along with BaseQuery's
 * token, user and version fields.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class GrabRedpacket extends BaseQuery{

    @SerializedName(value = "chat_room_id")
    public String chatRoomId;

    @SerializedName(value = "red_packet_id")
    public String redPacketId;

    @SerializedName(value = "message")
    public String message;
}
