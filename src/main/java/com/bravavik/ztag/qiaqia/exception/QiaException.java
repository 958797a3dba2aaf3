/*
 * Runtime exception that carries an integer code and a message. A null or empty message is
 * replaced by a fixed default text. The one-argument constructors use code 0.
 */
package com.bravavik.ztag.qiaqia.exception;

import android.text.TextUtils;

public class QiaException extends RuntimeException {

    private static final String DEFAULT_MESSAGE = "操作失败，请重试";

    private String msg;
    private int code;

    public QiaException(int code, String msg) {
        this.code = code;
        if (TextUtils.isEmpty(msg)) {
            this.msg = DEFAULT_MESSAGE;
        } else {
            this.msg = msg;
        }
    }

    public QiaException(String msg) {
        this(0, msg);
    }

    public QiaException(Throwable throwable) {
        // The cause's message may be null, and then the default text is used.
        this(0, throwable.getMessage());
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
