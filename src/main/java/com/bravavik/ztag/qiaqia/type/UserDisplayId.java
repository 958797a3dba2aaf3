/*
 * Query holding one display_id as a boxed Long, which stays null when unset.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.query.BaseQuery;

/**
 * 返回基本信息json 解析实体类
 */
public class UserDisplayId extends BaseQuery {

    @SerializedName("display_id")
    public Long displayId;
}
