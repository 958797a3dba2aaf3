/* Stand-in for Baidu's speech-translation TransAsrConfig: the app id and key (unused: no cloud here). */
package com.baidu.translate.asr;

public class TransAsrConfig {

    private final String appId;
    private final String appKey;

    public TransAsrConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
