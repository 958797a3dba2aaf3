/*
 * Common envelope fields for server replies. The two convert factories build an error-only
 * response from a Retrofit HTTP failure or an app exception, so callers can handle failures the
 * same way as replies.
 */
package com.bravavik.ztag.qiaqia.type.common;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.exception.QiaException;

import retrofit2.HttpException;

public class BaseResponse {

    @SerializedName("status")
    public String status;

    public Boolean success;

    public int code;

    public String message;

    public String error;

    public Pagination pagination;

    /**
     * Only code and error are set, so success, status, message and pagination stay null.
     */
    public static BaseResponse convert(HttpException exception){
        BaseResponse response = new BaseResponse();
        response.code = exception.code();
        response.error = exception.message();
        return response;
    }

    public static BaseResponse convert(QiaException exception){
        BaseResponse response = new BaseResponse();
        response.code = exception.getCode();
        response.error = exception.getMessage();
        return response;
    }
}
