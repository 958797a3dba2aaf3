/* Stand-in for the NetEase IM SDK's AbortableFuture: a request that can be aborted. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {

    /** After abort the callback is never called. */
    boolean abort();
}
