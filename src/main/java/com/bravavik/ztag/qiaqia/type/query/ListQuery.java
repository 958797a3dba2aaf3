/*
 * Paged query. The keys are the field names, and a fresh instance asks for ten rows from offset 0.
 */
package com.bravavik.ztag.qiaqia.type.query;

public class ListQuery extends BaseQuery {

    public int limit = 10;

    public int offset;

}
