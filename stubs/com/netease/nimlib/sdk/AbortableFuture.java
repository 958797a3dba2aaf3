/* Stand-in for the NetEase IM SDK's AbortableFuture: a pending request whose answer goes to a callback, or is aborted. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {

    /** The answer is posted to the main thread. */
    void setCallback(RequestCallback<T> callback);

    /** After abort the callback is never called. */
    boolean abort();
}
