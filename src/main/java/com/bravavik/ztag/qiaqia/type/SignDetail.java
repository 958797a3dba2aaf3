/*
 * Gson entity for the check-in summary. It holds checked_in_today and checked_in_this_week as
 * ints, the weekly earned and spent totals as strings, a nested reward-values object and a log
 * list of check-in rows.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

import java.util.List;

/**
 * 返回基本信息json 解析实体类
 */
public class SignDetail extends BaseType {

    @SerializedName("checked_in_today")
    public int checkedInToday;
    @SerializedName("checked_in_this_week")
    public int checkedInThisWeek;
    @SerializedName("reward_spends_values")
    public RewardSpendsValuesBean rewardSpendsValues;
    /**
     * The weekly totals arrive as strings, so they need parsing before any arithmetic.
     */
    @SerializedName("total_earned_this_week")
    public String totalEarnedThisWeek;
    @SerializedName("total_spent_this_week")
    public String totalSpentThisWeek;
    @SerializedName("log")
    public List<LogBean> log;

    /**
     * Three double coin values read from reward_spends_values: the previous day, the current day
     * and the five-days-in-a-week bonus.
     */
    public static class RewardSpendsValuesBean {

        @SerializedName("check_in_previous_day_coin_value")
        public double checkInPreviousDayCoinValue;
        @SerializedName("check_in_current_day_coin_value")
        public double checkInCurrentDayCoinValue;
        @SerializedName("check_in_five_days_in_week_bonus_value")
        public double checkInFiveDaysInWeekBonusValue;
    }

    /**
     * Each log entry has the same fields as CheckInRecord, minus earned_amount.
     */
    public static class LogBean {

        @SerializedName("id")
        public int id;
        @SerializedName("user_id")
        public int userId;
        @SerializedName("check_in_date")
        public String checkInDate;
        @SerializedName("day_name")
        public String dayName;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
    }
}
