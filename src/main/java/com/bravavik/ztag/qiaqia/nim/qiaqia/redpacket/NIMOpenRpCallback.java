package com.bravavik.ztag.qiaqia.nim.qiaqia.redpacket;

/**
 * Told by the open-red-packet dialog when the user has grabbed a packet, so that the chat can
 * send the "opened" notice.
 */
public interface NIMOpenRpCallback {

    /**
     * @param account     the account that grabbed it
     * @param redPacketId the packet's id
     * @param isDone      true when this grab took the last share
     * @param amount      the packet's amount
     * @param content     the packet's greeting
     */
    void sendMessage(String account, String redPacketId, boolean isDone, float amount, String content);
}
