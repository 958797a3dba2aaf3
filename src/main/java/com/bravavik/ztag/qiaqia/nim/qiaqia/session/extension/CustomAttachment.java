package com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom message attachments: a type from CustomAttachmentType and its data.
 * The JSON form is {"type": type, "data": {...}} (see CustomAttachParser).
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    /**
     * Reads the fields from the "data" object.
     */
    protected abstract void parseData(JSONObject data);

    /**
     * Writes the fields into a new "data" object.
     */
    protected abstract JSONObject packData();
}
