/* Stand-in for the NetEase IM SDK's MsgAttachmentParser: turns attachment JSON back into an attachment. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String json);
}
