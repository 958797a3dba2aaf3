/*
 * Default finish callback handed to the download service; it only logs a debug line and ignores
 * the success flag.
 */
package com.bravavik.ztag.qiaqia.helper.update;

import com.bravavik.ztag.qiaqia.helper.LogHelper;

public class UpdateFinishCallback implements UpdateServiceFinishCallback {

    @Override
    public void isDownloadApkSuccessful(boolean isDownloadApkSuccessful) {
        LogHelper.d("isDownloadApkSuccessful");
    }
}
