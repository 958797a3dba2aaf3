/*
 * Builds a QR code for one string through a fluent Builder. builder() captures the content, the
 * setters override the defaults (white background, black modules, 800 pixels square), and into()
 * encodes it and shows it. The pixel painting is shared with EncodingUtils.toBitmap.
 */
package com.bravavik.ztag.qiaqia.util.qrcode;

import android.widget.ImageView;

import com.bravavik.ztag.qiaqia.util.EncodingUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Square QR code of chosen colours, e.g.
 * RxQRCode.builder(text).backColor(0xffffffff).codeColor(0xff000000).codeSide(600).into(view).
 */
public class RxQRCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {

        private final String content;
        private int backColor = 0xffffffff;
        private int codeColor = 0xff000000;
        /**
         * Used for both width and height, so the code is always square.
         */
        private int codeSide = 800;

        private Builder(String content) {
            this.content = content;
        }

        public Builder backColor(int backColor) {
            this.backColor = backColor;
            return this;
        }

        public Builder codeColor(int codeColor) {
            this.codeColor = codeColor;
            return this;
        }

        /**
         * Width and height in pixels.
         */
        public Builder codeSide(int codeSide) {
            this.codeSide = codeSide;
            return this;
        }

        /**
         * Encodes the content (UTF-8) and shows the bitmap in the view. Nothing is set if zxing
         * cannot encode it.
         */
        public void into(ImageView imageView) {
            // Encoding runs on the calling thread, and setImageBitmap needs the main thread, so
            // call into() there.
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // No error-correction hint is given, so zxing's default level applies, and unlike
                // EncodingUtils.createQRCode no logo is drawn. The margin is one module of quiet
                // zone.
                hints.put(EncodeHintType.MARGIN, 1);
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                        codeSide, codeSide, hints);
                imageView.setImageBitmap(EncodingUtils.toBitmap(bitMatrix, codeColor, backColor));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }
}
