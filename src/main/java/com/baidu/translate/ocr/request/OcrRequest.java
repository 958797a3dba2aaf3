package com.baidu.translate.ocr.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @des OCR 请求参数
 */

public abstract class OcrRequest {

    /**
     * Form fields in the order they were added: String values, or FileParam for files.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public void addFile(String name, File file, String mimeType) {
        params.put(name, new FileParam(file, mimeType));
    }

    public Map<String, Object> getParams() {
        return params;
    }

    protected abstract String getMacAddress();

    /**
     * Adds the signature fields. Call after every other field is added.
     */
    public abstract void sign();
}
