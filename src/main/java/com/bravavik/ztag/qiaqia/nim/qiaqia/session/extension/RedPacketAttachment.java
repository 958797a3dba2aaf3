/*
 * Carries a red-packet message's payload as a custom attachment tagged with type RedPacket (5).
 * parseData reads the five JSON keys into the fields, and packData writes the same five keys back,
 * so a new field has to be added to both methods. Between those two conversions, callers build or
 * read the payload through the getters and setters; the "Rp" accessors map onto content,
 * redPacketId and title.
 */
package com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义红包消息
 */
public class RedPacketAttachment extends CustomAttachment {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_ID = "redPacketId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_IS_GRAB = "is_grab";
    private String content; // 打招呼的贺语
    private String redPacketId; // 红包ID
    private String title;
    private float amount;
    /**
     * isGrab starts false, and parseData also gives false when is_grab is missing, because
     * getBooleanValue returns a primitive default.
     */
    private boolean isGrab = false;// 是否已领取
    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
        redPacketId = data.getString(KEY_ID);
        title = data.getString(KEY_TITLE);
        // A missing amount becomes 0 through getFloatValue, while the three string fields stay
        // null when their keys are missing.
        amount = data.getFloatValue(KEY_AMOUNT);
        isGrab = data.getBooleanValue(KEY_IS_GRAB);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, content);
        data.put(KEY_ID, redPacketId);
        data.put(KEY_TITLE, title);
        data.put(KEY_AMOUNT, amount);
        data.put(KEY_IS_GRAB, isGrab);
        return data;
    }

    public String getRpContent() {
        return content;
    }

    public String getRpId() {
        return redPacketId;
    }

    public String getRpTitle() {
        return title;
    }

    public void setRpContent(String rpContent) {
        this.content = rpContent;
    }

    public void setRpId(String rpId) {
        this.redPacketId = rpId;
    }

    public void setRpTitle(String rpTitle) {
        this.title = rpTitle;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isGrab() {
        return isGrab;
    }

    public void setGrab(boolean grab) {
        isGrab = grab;
    }
}
