/* Stand-in for the NetEase IM SDK's FileAttachment: a file attachment's fields; subclasses write the JSON. */
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {

    /** Local path. */
    protected String path;
    protected String md5;
    /** Remote URL. */
    protected String url;
    protected long size;
}
