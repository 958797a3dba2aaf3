/*
 * Lookup body holding just a name, without BaseQuery's fields.
 */
package com.bravavik.ztag.qiaqia.type.query;

import com.google.gson.annotations.SerializedName;

public class ShopUserQuery {

    @SerializedName("name")
    public String name;
}
