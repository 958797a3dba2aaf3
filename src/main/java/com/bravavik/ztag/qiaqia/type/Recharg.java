/*
 * Gson entity for a recharge order result, in which every field is a String except ordercash.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 充值
 * 返回基本信息json 解析实体类
 */
public class Recharg extends BaseType {

    @SerializedName("sporder_id")
    public String sporderId;
    @SerializedName("cardid")
    public String cardid;
    @SerializedName("uorderid")
    public String uorderid;
    @SerializedName("game_userid")
    public String gameUserid;
    /**
     * ordercash is a float, so an amount such as 10.5 keeps its decimals.
     */
    @SerializedName("ordercash")
    public float ordercash;
    @SerializedName("game_state")
    public String gameState;
    @SerializedName("cardname")
    public String cardname;
    @SerializedName("cardnum")
    public String cardnum;

}
