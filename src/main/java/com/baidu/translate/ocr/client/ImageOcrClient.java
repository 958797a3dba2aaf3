/*
 * Runs OCR requests for a bitmap or an image file, either synchronously or through a callback, and
 * yields an OcrResult or an error result with a negative code. The bitmap calls compress the
 * bitmap to a temporary JPEG in the cache directory, then hand it to the matching file call. The
 * file calls check the executor and the file before they build, sign and send a request. The
 * credentials, cache directory and executor are set in the constructor and shared by all four
 * calls.
 */
package com.baidu.translate.ocr.client;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.translate.ocr.OcrCallback;
import com.baidu.translate.ocr.OcrClient;
import com.baidu.translate.ocr.entity.OcrHelper;
import com.baidu.translate.ocr.entity.OcrResult;
import com.baidu.translate.ocr.file.FileUtils;
import com.baidu.translate.ocr.http.OcrExecutor;
import com.baidu.translate.ocr.http.OcrExecutors;
import com.baidu.translate.ocr.request.OcrRequest;

import java.io.File;
import java.util.UUID;

/**
 * @des OCR 客户端
 */

public final class ImageOcrClient extends OcrClient {
    private String appId;
    private String secretKey;
    private File cacheDir;
    private OcrExecutor sender;


    public ImageOcrClient(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;

        Context context = OcrHelper.getContext();
        File cacheDir = context.getExternalCacheDir();
        // The external cache is preferred. When it is unavailable (null), the internal cache
        // directory holds the temporary bitmap files instead.
        this.cacheDir = (cacheDir == null) ? context.getCacheDir() : cacheDir;
        // This may be null. Both file variants check it and report -1001 instead of sending, and
        // the bitmap variants reach it only through them.
        this.sender = OcrExecutors.getDefault();
    }


    /**
     * -1003 means a null or recycled bitmap, -1005 a failed save. The saved JPEG then goes through
     * the same file checks as a caller-supplied file, and is deleted once the request is done.
     */
    @Override
    public final OcrResult getOcrResult(String from, String to, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return OcrHelper.errorResult(-1003);
        }

        // The random UUID name has no extension, so getMimeType labels the upload image/jpeg,
        // which matches the JPEG that saveBitmap writes.
        File file = new File(cacheDir, UUID.randomUUID().toString());
        if (!FileUtils.saveBitmap(bitmap, file)) {
            return OcrHelper.errorResult(-1005);
        }

        OcrResult result = getOcrResult(from, to, file);
        file.delete();
        return result;
    }


    @Override
    public final OcrResult getOcrResult(String from, String to, File image) {
        int error = 0;
        // The request is created before the checks run, so it is simply dropped when a check
        // fails.
        OcrRequest request = OcrHelper.newRequest(appId, secretKey);
        // The checks run in this order: missing executor, then a missing, unreadable or empty
        // file, then a size of 50 MiB or more. The first failure decides the code.
        if (sender == null) {
            error = -1001;
        } else if (!FileUtils.isReadable(image)) {
            error = -1002;
        } else if (FileUtils.isOversized(image)) {
            error = -1004;
        } else {
            request.addFile("image", image, FileUtils.getMimeType(image));
            request.addParam("from", from);
            request.addParam("to", to);
            // Signing has to follow addFile, because sign hashes the file it finds under "image".
            // Signed any earlier, the file hash would be left out of the signature.
            request.sign();
            return sender.execute(request);
        }
        return OcrHelper.errorResult(error);
    }

    @Override
    public final void getOcrResult(final String from, final String to, final Bitmap bitmap, final OcrCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            OcrHelper.deliverError(-1003, callback);
            return;
        }

        File file = new File(cacheDir, UUID.randomUUID().toString());
        if (!FileUtils.saveBitmap(bitmap, file)) {
            OcrHelper.deliverError(-1005, callback);
            return;
        }

        // The temporary file is deleted only when this wrapper runs, so it stays on disk until the
        // request reports back. The wrapper also allows a null caller callback.
        getOcrResult(from, to, file, result -> {
            file.delete();
            if (callback != null) {
                callback.onOcrResult(result);
            }
        });
    }

    @Override
    public final void getOcrResult(String from, String to, File image, OcrCallback callback) {
        OcrRequest request = OcrHelper.newRequest(appId, secretKey);
        if (sender == null) {
            OcrHelper.deliverError(-1001, callback);
            return;
        } else if (!FileUtils.isReadable(image)) {
            OcrHelper.deliverError(-1002, callback);
            return;
        } else if (FileUtils.isOversized(image)) {
            OcrHelper.deliverError(-1004, callback);
            return;
        }
        request.addFile("image", image, FileUtils.getMimeType(image));
        request.addParam("from", from);
        request.addParam("to", to);
        request.sign();
        // Failed checks above go straight to the callback. A valid request goes to the executor,
        // which reports through the same callback.
        sender.executeAsync(request, callback);
    }


}
