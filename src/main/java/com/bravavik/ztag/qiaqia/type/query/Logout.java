/*
 * Logout request that sends only BaseQuery's inherited fields.
 */
package com.bravavik.ztag.qiaqia.type.query;

public class Logout extends BaseQuery {

}
