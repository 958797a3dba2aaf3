package com.bravavik.ztag.qiaqia.util;

/**
 * Declares no members, so it offers nothing beyond a default constructor.
 */
public class StatusBarUtil {

}
