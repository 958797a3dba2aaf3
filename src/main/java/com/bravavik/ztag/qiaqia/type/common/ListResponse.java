/*
 * Reply whose result is a JSON array of T, with paging in the inherited pagination field.
 */
package com.bravavik.ztag.qiaqia.type.common;

import java.util.List;

public class ListResponse<T> extends BaseResponse {

    public List<T> result;


}
