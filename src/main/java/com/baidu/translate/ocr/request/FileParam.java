/*
 * Pairs an image file with the MIME type that the multipart sender writes as the part's
 * Content-Type.
 */
package com.baidu.translate.ocr.request;

import java.io.File;

/**
 * @des 文件参数
 */

public final class FileParam {
    private final File file;
    private final String mimeType;

    public FileParam(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }
}
