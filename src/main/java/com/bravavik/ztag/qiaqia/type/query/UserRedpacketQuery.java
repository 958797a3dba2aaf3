/*
 * Asks for one red packet's details. lang defaults to "cn" and, with no annotation, is sent under
 * its field name.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class UserRedpacketQuery extends BaseQuery{

    public String lang = "cn";

    @SerializedName(value = "red_packet_id")
    public String redPacketId;
}
