/* Stand-in for the NetEase IM SDK's MsgAttachment: a message attachment stored as JSON. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    /** send is true for the outgoing payload, false for the local copy. */
    String toJson(boolean send);
}
