/*
 * Gson entity for one check-in row with the same keys as CheckInRecord.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 返回基本信息json 解析实体类
 */
public class SignRecord extends BaseType {

    @SerializedName("id")
    public int id;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("check_in_date")
    public String checkInDate;
    @SerializedName("day_name")
    public String dayName;
    /**
     * earned_amount is a String here, unlike the float in CheckInRecord, so numeric use needs
     * parsing.
     */
    @SerializedName("earned_amount")
    public String earnedAmount;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
}
