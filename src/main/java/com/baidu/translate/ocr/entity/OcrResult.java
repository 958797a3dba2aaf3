/*
 * Holds the outcome of one OCR and translation request: an error code with its message, plus the
 * recognized text and its translation on success. It is built either by parse from a service
 * answer or through the package-private constructor for OcrHelper's client-side error codes.
 */
package com.baidu.translate.ocr.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 识别翻译结果
 */

public final class OcrResult {
    private int error;
    private String errorMsg;
    private String sumSrc;
    private String sumDst;

    OcrResult(int error, String errorMsg) {
        this.error = error;
        this.errorMsg = errorMsg;
    }

    /**
     * Reads the service answer: {"error_code":0,"error_msg":"success",
     * "data":{"from":..,"to":..,"sumSrc":..,"sumDst":..}}. A missing error_code throws.
     */
    public static OcrResult parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        OcrResult result = new OcrResult(object.getInt("error_code"), object.optString("error_msg"));
        // When data is absent, as on a refused request, sumSrc and sumDst stay null rather than
        // empty.
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            result.sumSrc = data.optString("sumSrc");
            result.sumDst = data.optString("sumDst");
        }
        return result;
    }

    /**
     * 0 means success.
     */
    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 识别出的原文
     */
    public String getSumSrc() {
        return sumSrc;
    }

    /**
     * 译文
     */
    public String getSumDst() {
        return sumDst;
    }
}
