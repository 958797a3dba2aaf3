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
     * The parameter names differ from the fields: id goes to rmbValue, value to rmbTip and desc to
     * coinTip.
     */
    public RechargeItem(int id, String value, String desc) {
        this.rmbValue = id;
        this.rmbTip = value;
        this.coinTip = desc;
    }

    @SerializedName("rmb_value")
    public int rmbValue;
    @SerializedName("rmb_tip")
    public String rmbTip;
    @SerializedName("coin_tip")
    public String coinTip;
}
