/* Stand-in for the NetEase IM cloud behind the SDK's services: accounts, profiles and uploads in memory. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class Cloud implements AuthService, UserService, NosService, MsgService {

    private final Map<String, Profile> profiles = new HashMap<>();
    private String current;
    private MsgAttachmentParser parser;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty token is accepted, with no password check; the real service checks the
        // account and token on the server and fails with 302 when they do not match.
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new Answer<>(302, null);
        }
        current = info.getAccount();
        if (!profiles.containsKey(current)) {
            profiles.put(current, new Profile(current));
        }
        return new Answer<>(200, info);
    }

    @Override
    public void logout() {
        current = null;
    }

    @Override
    public int getKickedClientType() {
        return 0;
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        Profile p = profiles.get(account);
        return p == null ? null : p.copy();
    }

    @Override
    public AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        Profile p = current == null ? null : profiles.get(current);
        if (p == null) {
            return new Answer<>(1000, null);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            switch (e.getKey()) {
                case Name: p.name = (String) v; break;
                case AVATAR: p.avatar = (String) v; break;
                case SIGNATURE: p.signature = (String) v; break;
                case EMAIL: p.email = (String) v; break;
                case BIRTHDAY: p.birthday = (String) v; break;
                case GENDER: p.gender = GenderEnum.typeOfValue((Integer) v); break;
            }
        }
        return new Answer<>(200, null);
    }

    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        if (!file.exists()) {
            return new Answer<>(414, null);
        }
        // Nothing is stored or sent: the answer points at the local file itself, whereas the real
        // NosService uploads the file and answers a remote download URL.
        return new Answer<>(200, "file://" + file.getAbsolutePath());
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /** An answer known at once, delivered on the main thread unless aborted first. */
    static class Answer<T> implements AbortableFuture<T> {
        private final int code;
        private final T value;
        private boolean aborted;

        Answer(int code, T value) {
            this.code = code;
            this.value = value;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (aborted) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }

    static class Profile implements NimUserInfo {
        final String account;
        String name, avatar, signature, email, birthday, mobile;
        GenderEnum gender = GenderEnum.UNKNOWN;

        Profile(String account) {
            this.account = account;
            this.name = account;
        }

        Profile copy() {
            Profile p = new Profile(account);
            p.name = name; p.avatar = avatar; p.signature = signature; p.email = email;
            p.birthday = birthday; p.mobile = mobile; p.gender = gender;
            return p;
        }

        @Override public String getAccount() { return account; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return avatar; }
        @Override public String getSignature() { return signature; }
        @Override public GenderEnum getGenderEnum() { return gender; }
        @Override public String getEmail() { return email; }
        @Override public String getBirthday() { return birthday; }
        @Override public String getMobile() { return mobile; }
    }
}
