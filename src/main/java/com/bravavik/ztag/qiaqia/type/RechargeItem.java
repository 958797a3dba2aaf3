/*
 * Recharge option entity that Gson can parse or a caller can build directly with the
 * three-argument constructor.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 返回基本信息json 解析实体类
 */
public class RechargeItem extends BaseType {

    public RechargeItem() {

    }

    /**
     * Sets rmbValue, rmbTip and coinTip, whereas the no-argument constructor leaves them at 0 and
     * null.
     */
    public RechargeItem(int rmbValue, String rmbTip, String coinTip) {
        this.rmbValue = rmbValue;
        this.rmbTip = rmbTip;
        this.coinTip = coinTip;
    }

    @SerializedName("rmb_value")
    public int rmbValue;
    @SerializedName("rmb_tip")
    public String rmbTip;
    @SerializedName("coin_tip")
    public String coinTip;
}
