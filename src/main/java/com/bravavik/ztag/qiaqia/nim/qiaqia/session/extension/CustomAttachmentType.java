package com.bravavik.ztag.qiaqia.nim.qiaqia.session.extension;

/**
 * 自定义消息类型在这里统一注册
 */
public interface CustomAttachmentType {

    /**
     * 猜拳
     */
    int Guess = 1;

    /**
     * 阅后即焚
     */
    int SnapChat = 2;

    /**
     * 贴图
     */
    int Sticker = 3;

    /**
     * 白板
     */
    int RTS = 4;

    /**
     * 红包
     */
    int RedPacket = 5;

    /**
     * 打开红包
     */
    int OpenedRedPacket = 6;
}
