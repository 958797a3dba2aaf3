/* Stand-in for the NetEase IM SDK's StatusBarNotificationConfig: notification settings (none is read here). */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
