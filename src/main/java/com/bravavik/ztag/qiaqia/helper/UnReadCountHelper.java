/*
 * Declares a public class whose body is empty.
 */
package com.bravavik.ztag.qiaqia.helper;

public class UnReadCountHelper {
}
