/* Stand-in for the NetEase IM SDK's MsgService: only keeps the custom attachment parser (no messages arrive here). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public interface MsgService {

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
