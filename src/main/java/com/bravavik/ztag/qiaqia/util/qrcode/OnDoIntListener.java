/*
 * Callback for an action that takes one int argument.
 */
package com.bravavik.ztag.qiaqia.util.qrcode;

/**
 * 表示某一操作 不关注返回结果
 */
public interface OnDoIntListener {
    void doSomething(int something);
}
