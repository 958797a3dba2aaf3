/* Stand-in for the NetEase IM SDK's RequestCallback: the answer to one request. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    /** code is a NIM response code, e.g. 302 (wrong account or token), 404 (no such object). */
    void onFailed(int code);

    void onException(Throwable exception);
}
