/* Stand-in for the NetEase UI kit's NimUIKit: login, profiles and teams over the in-memory IM SDK stand-in. */
package com.netease.nim.uikit.api;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {

    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static final TeamProvider teamProvider = new TeamProvider();

    private NimUIKit() {
    }

    /** Logs in to the IM SDK (NIMClient); the callback comes on the main thread. */
    public static AbortableFuture<LoginInfo> login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(callback);
        return future;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    /** Profiles read from the IM SDK's UserService. */
    public static class UserInfoProvider {

        /** The current profile, or null for an account that never logged in. */
        public NimUserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }

        /** On the main thread: (true, profile, 200), or (false, null, 404) for an unknown account. */
        public void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback) {
            final NimUserInfo info = getUserInfo(account);
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onResult(info != null, info, info != null ? 200 : 404));
        }
    }

    /** Teams by id, in memory (for the whole process). */
    public static class TeamProvider {

        private final Map<String, Team> teams = new HashMap<>();

        /** Null for an unknown id. */
        public Team getTeamById(String id) {
            return teams.get(id);
        }

        /** Stand-in only (the real teams live in the cloud): adds or replaces a team, e.g. addTeam("t1", () -> 3). */
        public void addTeam(String id, Team team) {
            teams.put(id, team);
        }
    }
}
