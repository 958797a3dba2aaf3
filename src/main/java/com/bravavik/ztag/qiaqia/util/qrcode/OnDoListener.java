/*
 * Callback for an action with no arguments and no result.
 */
package com.bravavik.ztag.qiaqia.util.qrcode;

/**
 * 表示某一操作 不关注返回结果
 */
public interface OnDoListener {
    void doSomething();
}
