/* Stand-in for the NetEase IM SDK's IMMessage: the members the app reads from a message. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface IMMessage {

    MsgAttachment getAttachment();

    String getFromAccount();

    String getFromNick();
}
