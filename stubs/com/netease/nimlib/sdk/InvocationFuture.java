/* Stand-in for the NetEase IM SDK's InvocationFuture: a pending request whose answer goes to a callback. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    /** The answer is posted to the main thread. */
    void setCallback(RequestCallback<T> callback);
}
