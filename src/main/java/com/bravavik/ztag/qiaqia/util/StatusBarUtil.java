/*
 * An empty holder class with no members.
 */
package com.bravavik.ztag.qiaqia.util;

public class StatusBarUtil {

}
