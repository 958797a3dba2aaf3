/*
 * Gson entity for one check-in row, keyed by user_id and check_in_date.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 返回基本信息json 解析实体类
 */
public class CheckInRecord extends BaseType {

    @SerializedName("id")
    public int id;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("check_in_date")
    public String checkInDate;
    @SerializedName("day_name")
    public String dayName;
    /**
     * earned_amount is parsed as a float here, while SignRecord reads the same key as a String.
     */
    @SerializedName("earned_amount")
    public float earnedAmount;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
}
