/*
 * Check-in request that adds a date string to BaseQuery's fields.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class SignQuery extends BaseQuery {

    @SerializedName("check_in_date")
    public String checkInDate;
}
