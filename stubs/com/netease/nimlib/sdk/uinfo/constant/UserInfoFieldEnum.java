/* Stand-in for the NetEase IM SDK's UserInfoFieldEnum: the profile fields UserService.updateUserInfo can change. */
package com.netease.nimlib.sdk.uinfo.constant;

/** Values are Strings, except GENDER: an Integer (GenderEnum value). */
public enum UserInfoFieldEnum {
    Name, AVATAR, SIGNATURE, GENDER, EMAIL, BIRTHDAY
}
