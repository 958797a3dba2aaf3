/* Stand-in for the NetEase IM SDK's NimUserInfo: one account's profile. */
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

public interface NimUserInfo {

    String getAccount();

    String getName();

    /** A URL, e.g. the file:// URL NosService.upload answered. */
    String getAvatar();

    String getSignature();

    GenderEnum getGenderEnum();

    String getEmail();

    String getBirthday();

    String getMobile();
}
