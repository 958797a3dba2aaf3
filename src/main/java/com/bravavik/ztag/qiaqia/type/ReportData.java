/*
 * Query object for a report, built in one constructor call from a title, description, image File,
 * phone number and username. Its fields are package-private and have no setters.
 */
package com.bravavik.ztag.qiaqia.type;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.query.BaseQuery;

import java.io.File;

public class ReportData extends BaseQuery {
    public ReportData(String title, String description, File image, String phone_number, String username) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.phone_number = phone_number;
        this.username = username;

    }

    /**
     * title description image phone_number username
     */
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    /**
     * Holds a File object rather than a path string.
     */
    @SerializedName("image")
    File image;
    @SerializedName("phone_number")
    String phone_number;
    @SerializedName("username")
    String username;
}
