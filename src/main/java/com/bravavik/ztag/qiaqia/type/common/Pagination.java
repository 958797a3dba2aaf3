/*
 * Paging data sent with list replies. hasMore compares rowsFound with offset and ignores limit: 25
 * rows at offset 20 gives true, and at offset 30 gives false.
 */
package com.bravavik.ztag.qiaqia.type.common;

import com.google.gson.annotations.SerializedName;

public class Pagination {

    public int offset;

    public int limit;

    @SerializedName("rows_found")
    public int rowsFound;

    public boolean hasMore() {
        return rowsFound - offset > 0;
    }

}
