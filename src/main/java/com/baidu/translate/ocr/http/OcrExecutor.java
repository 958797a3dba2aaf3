package com.baidu.translate.ocr.http;

import com.baidu.translate.ocr.OcrCallback;
import com.baidu.translate.ocr.entity.OcrResult;
import com.baidu.translate.ocr.request.OcrRequest;

/**
 * @des 请求发送器
 */

public interface OcrExecutor {

    /**
     * Sends the request and waits for the answer. Not on the main thread.
     */
    OcrResult execute(OcrRequest request);

    /**
     * Sends the request on a worker thread; the callback runs on the main thread.
     */
    void executeAsync(OcrRequest request, OcrCallback callback);
}
