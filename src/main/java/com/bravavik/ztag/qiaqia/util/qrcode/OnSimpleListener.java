package com.bravavik.ztag.qiaqia.util.qrcode;

/**
 * 对于某一操作 而言 不需要值回调参数
 */
public interface OnSimpleListener {
    /**
     * Callback with no arguments and no return value.
     */
    void doSomething();
}
