/* Stand-in for the NetEase IM SDK's UserService: profiles kept by the in-memory IM cloud (NIMClient). */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public interface UserService {

    /** The account's current profile, or null if that account never logged in. */
    NimUserInfo getUserInfo(String account);

    /** Changes the logged-in account's fields: 200, or 1000 when nobody is logged in. */
    AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
