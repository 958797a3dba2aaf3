/* Stand-in for the NetEase UI kit's SimpleCallback: one answer with a success flag and a NIM code. */
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {

    void onResult(boolean success, T result, int code);
}
