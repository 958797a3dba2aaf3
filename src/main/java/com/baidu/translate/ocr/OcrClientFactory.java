package com.baidu.translate.ocr;

import android.content.Context;

import com.baidu.translate.ocr.client.ImageOcrClient;
import com.baidu.translate.ocr.entity.OcrHelper;

/**
 * @des OCR 客户端工厂
 */

public final class OcrClientFactory {

    private OcrClientFactory() {
    }

    /**
     * Keeps the application context for the package, then builds a client with the service's app
     * id and key.
     */
    public static OcrClient create(Context context, String appId, String key) {
        OcrHelper.init(context);
        return new ImageOcrClient(appId, key);
    }
}
