/*
 * Completion hook for the APK download. It is Serializable so it can travel to UpdateService as an
 * intent extra.
 */
package com.bravavik.ztag.qiaqia.helper.update;

import java.io.Serializable;

public interface UpdateServiceFinishCallback extends Serializable {

    void isDownloadApkSuccessful(boolean isDownloadApkSuccessful);

}
