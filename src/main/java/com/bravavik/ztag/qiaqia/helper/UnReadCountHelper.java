package com.bravavik.ztag.qiaqia.helper;

/**
 * This class declares no fields or methods.
 */
public class UnReadCountHelper {
}
