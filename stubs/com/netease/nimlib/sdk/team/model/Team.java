/* Stand-in for the NetEase IM SDK's Team: a group chat, of which the app reads the member count. */
package com.netease.nimlib.sdk.team.model;

public interface Team {

    int getMemberCount();
}
