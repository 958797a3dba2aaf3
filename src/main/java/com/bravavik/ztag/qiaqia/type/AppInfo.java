/*
 * Gson entity for app info, in which each public field is filled from the JSON key in its
 * SerializedName annotation, so "version_name" goes into versionName.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

/**
 * 返回基本信息json 解析实体类
 */
public class AppInfo extends BaseType {

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("version_name")
    public String versionName;
    @SerializedName("version_num")
    public int versionNum;
    @SerializedName("version_desc")
    public String versionDesc;
    @SerializedName("status")
    public String status;
    @SerializedName("platform")
    public int platform;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("update_type")
    public int updateType;
    /**
     * release_time is read as a long number, unlike the created_at and updated_at strings in the
     * other entities.
     */
    @SerializedName("release_time")
    public long releaseTime;
    @SerializedName("url")
    public String url;
    @SerializedName("pkg_length")
    public int pkgLength;
    @SerializedName("icon_url")
    public String iconUrl;
}
