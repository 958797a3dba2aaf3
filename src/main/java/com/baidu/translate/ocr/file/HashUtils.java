/*
 * Computes lowercase hex MD5 digests of a file's bytes or of a string's UTF-8 bytes. Both methods
 * return an empty string on any failure instead of throwing.
 */
package com.baidu.translate.ocr.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * @des MD5 工具，结果为小写十六进制
 */

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * MD5 of the file's bytes; "" when the file can't be read.
     */
    public static String hashFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so a large image never has to fit in memory at once.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the UTF-8 bytes of the text.
     */
    public static String hashString(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps the leading zero, so byte 0x0a becomes "0a" and a negative byte such as
            // -1 prints as "ff"; a 16-byte digest always yields 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
