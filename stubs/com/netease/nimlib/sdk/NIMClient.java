/* Stand-in for the NetEase IM SDK's NIMClient: the entry to an in-memory IM cloud (no server, no messages). */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    private static Cloud cloud = new Cloud();

    private NIMClient() {
    }

    /** Starts an empty cloud and, as the real SDK's auto-login does, logs in with a saved LoginInfo (may be null). */
    public static void init(Context context, LoginInfo autoLogin) {
        cloud = new Cloud();
        if (autoLogin != null) {
            cloud.login(autoLogin);
        }
    }

    /** AuthService, UserService, NosService or MsgService. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(cloud);
    }

    /** Does nothing: no message ever arrives here, so there is nothing to notify. */
    public static void toggleNotification(boolean on) {
    }

    /** Does nothing, as toggleNotification. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
