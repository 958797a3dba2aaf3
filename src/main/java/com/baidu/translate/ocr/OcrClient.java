package com.baidu.translate.ocr;

import android.graphics.Bitmap;

import com.baidu.translate.ocr.entity.OcrResult;

import java.io.File;

/**
 * @des 图片翻译客户端
 */

public abstract class OcrClient {

    /**
     * 同步识别并翻译位图，不可在主线程调用。
     */
    public abstract OcrResult getOcrResult(String from, String to, Bitmap bitmap);

    /**
     * 同步识别并翻译图片文件，不可在主线程调用。
     */
    public abstract OcrResult getOcrResult(String from, String to, File image);

    /**
     * 异步识别并翻译位图，结果在主线程回调。
     */
    public abstract void getOcrResult(String from, String to, Bitmap bitmap, OcrCallback callback);

    /**
     * 异步识别并翻译图片文件，结果在主线程回调。
     */
    public abstract void getOcrResult(String from, String to, File image, OcrCallback callback);
}
