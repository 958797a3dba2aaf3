/*
 * Callback that receives one recognition and translation result on the main thread.
 */
package com.baidu.translate.ocr;

import com.baidu.translate.ocr.entity.OcrResult;

/**
 * @des 识别结果回调，在主线程调用
 */

public interface OcrCallback {

    void onOcrResult(OcrResult result);
}
