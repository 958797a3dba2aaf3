package com.baidu.translate.ocr.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.ocr.OcrCallback;
import com.baidu.translate.ocr.client.SignedOcrRequest;
import com.baidu.translate.ocr.request.OcrRequest;

/**
 * @des OCR 公共方法
 */

public final class OcrHelper {
    private static Context context;

    private OcrHelper() {
    }

    /**
     * Called by OcrClientFactory before any client is built.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static OcrRequest newRequest(String appId, String secretKey) {
        return new SignedOcrRequest(appId, secretKey);
    }

    /**
     * Client-side errors: -1001..-1005 as ImageOcrClient describes them, -1006 a request that got
     * no readable answer (network failure, HTTP error, not the expected JSON).
     */
    public static OcrResult errorResult(int error) {
        String msg;
        switch (error) {
            case -1001:
                msg = "请求发送器不可用";
                break;
            case -1002:
                msg = "图片文件不存在、为空或不可读";
                break;
            case -1003:
                msg = "图片为空或已回收";
                break;
            case -1004:
                msg = "图片文件过大（不能超过50MB）";
                break;
            case -1005:
                msg = "图片保存失败";
                break;
            case -1006:
                msg = "请求失败";
                break;
            default:
                msg = "未知错误";
                break;
        }
        return new OcrResult(error, msg);
    }

    /**
     * Posts the error result to the callback on the main thread, like an answered request.
     */
    public static void deliverError(int error, OcrCallback callback) {
        deliver(errorResult(error), callback);
    }

    public static void deliver(final OcrResult result, final OcrCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onOcrResult(result));
    }
}
