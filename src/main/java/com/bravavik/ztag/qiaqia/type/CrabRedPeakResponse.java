/*
 * Response that adds two int counts, grabbed and total, to BaseResponse.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;

public class CrabRedPeakResponse extends BaseResponse{
    @SerializedName("grabbed")
    public int grabbed;
    @SerializedName("total")
    public int total;
}
