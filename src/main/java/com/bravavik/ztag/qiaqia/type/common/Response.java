/*
 * Reply envelope holding a single result object of type T.
 */
package com.bravavik.ztag.qiaqia.type.common;

public class Response<T> extends BaseResponse {

    public T result;

}
