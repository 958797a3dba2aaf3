/*
 * Provides the file helpers used around OCR uploads: writing a bitmap as JPEG, checking that a
 * file is readable and under the size limit, and choosing its MIME type. Size checks go through
 * isReadable, so an unreadable file counts as size 0.
 */
package com.baidu.translate.ocr.file;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

/**
 * @des 文件工具
 */

public final class FileUtils {

    private static void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                // 忽略。
            }
        }
    }


    public static boolean saveBitmap(Bitmap bitmap, File file) {
        // 父目录不存在时创建目录。
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality is 85 of 100. A flush failure is ignored, an exception while opening or
            // writing returns false, and the stream is closed in every case.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            try {
                fos.flush();
            } catch (Exception e) {
                // 忽略。
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(fos);
        }
        return true;
    }

    public static boolean isReadable(File file) {
        // A zero-length file counts as unreadable, so an empty upload gets the same -1002 as a
        // missing one.
        return (file != null) && file.exists() && file.canRead() && (file.length() > 0);
    }

    public static boolean isOversized(File file) {
        // The limit is 50 MiB, which is 52,428,800 bytes, and it is inclusive: a file of exactly
        // that size is oversized.
        return (getFileSize(file) >= (50 * 1024 * 1024));
    }

    public static String getMimeType(File file) {
        String mimeType = null;
        if (file == null) {
            mimeType = "image/jpeg";
        } else {
            String name = file.getName().toLowerCase();
            // Only a .png suffix in any case, such as "scan.PNG", gives image/png. Null files,
            // other extensions and names without an extension fall back to image/jpeg.
            if (name.endsWith(".png")) {
                mimeType = "image/png";
            } else {
                mimeType = "image/jpeg";
            }
        }
        return mimeType;
    }

    private static long getFileSize(File file) {
        if (!isReadable(file)) {
            return 0;
        } else {
            return file.length();
        }
    }

}
