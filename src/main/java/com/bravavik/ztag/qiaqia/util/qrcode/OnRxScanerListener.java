/*
 * Receives the outcome of decoding. It gets either a failure message or a ZXing Result, each
 * tagged with a type.
 */
package com.bravavik.ztag.qiaqia.util.qrcode;

import com.google.zxing.Result;

/**
 * 完成解码
 */
public interface OnRxScanerListener {
    void onFail(String type, String message);
    void onSuccess(String type, Result result);
}
