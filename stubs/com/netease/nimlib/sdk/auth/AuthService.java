/* Stand-in for the NetEase IM SDK's AuthService: sign-in to the in-memory IM cloud (NIMClient). */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    /** Succeeds for a non-empty account and token, else fails with 302. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** The type of the client that kicked this one out; 0 here, since no other client exists. */
    int getKickedClientType();
}
