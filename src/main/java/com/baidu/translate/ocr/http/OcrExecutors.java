/*
 * Supplies the shared HTTP sender that OCR clients use. execute writes each request field, in the
 * map's order, as one multipart/form-data part, and streams file parts straight from disk. It then
 * reads the whole answer as UTF-8 and parses it into an OcrResult. Any exception along the way,
 * including an HTTP error status or a body that is not the expected JSON, becomes error -1006.
 * executeAsync runs execute on a new thread and posts the result to the main thread.
 */
package com.baidu.translate.ocr.http;

import com.baidu.translate.ocr.OcrCallback;
import com.baidu.translate.ocr.entity.OcrHelper;
import com.baidu.translate.ocr.entity.OcrResult;
import com.baidu.translate.ocr.request.FileParam;
import com.baidu.translate.ocr.request.OcrRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * @des 请求发送器
 */

public final class OcrExecutors {
    /**
     * The OCR endpoint is the system property qiaqia.ocr.url; the default is the cloud service.
     */
    private static final String DEFAULT_URL = "https://fanyi-api.baidu.com/api/trans/sdk/picture";
    /**
     * One stateless instance serves every caller, and each execute opens its own connection.
     */
    private static final OcrExecutor DEFAULT = new HttpOcrExecutor();

    private OcrExecutors() {
    }

    public static OcrExecutor getDefault() {
        return DEFAULT;
    }

    /**
     * Posts the request fields as multipart/form-data and parses the JSON answer; -1006 when
     * no readable answer comes.
     */
    private static final class HttpOcrExecutor implements OcrExecutor {
        private static final String CRLF = "\r\n";

        @Override
        public OcrResult execute(OcrRequest request) {
            HttpURLConnection conn = null;
            try {
                // Each part opens with "--" plus this boundary, and the body closes with "--" plus
                // the boundary plus "--".
                String boundary = "----OcrBoundary" + System.currentTimeMillis();
                // When the qiaqia.ocr.url system property is set, it replaces the default
                // endpoint; it is read on every request.
                conn = (HttpURLConnection) new URL(System.getProperty("qiaqia.ocr.url", DEFAULT_URL)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Chunked streaming sends the body as it is written instead of buffering the whole
                // image to learn its length.
                conn.setChunkedStreamingMode(8192);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = conn.getOutputStream()) {
                    for (Map.Entry<String, Object> entry : request.getParams().entrySet()) {
                        out.write(("--" + boundary + CRLF).getBytes(StandardCharsets.UTF_8));
                        // FileParam values become file parts that carry a filename and the given
                        // content type; any other value is sent as its toString text.
                        if (entry.getValue() instanceof FileParam) {
                            FileParam file = (FileParam) entry.getValue();
                            out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                                    + "\"; filename=\"" + file.getFile().getName() + "\"" + CRLF
                                    + "Content-Type: " + file.getMimeType() + CRLF + CRLF).getBytes(StandardCharsets.UTF_8));
                            try (InputStream in = new FileInputStream(file.getFile())) {
                                copy(in, out);
                            }
                        } else {
                            out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF + CRLF
                                    + entry.getValue()).getBytes(StandardCharsets.UTF_8));
                        }
                        // This CRLF ends the part's value before the next boundary line.
                        out.write(CRLF.getBytes(StandardCharsets.UTF_8));
                    }
                    out.write(("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // getInputStream throws on an HTTP error status, which lands in the catch and
                // yields -1006.
                try (InputStream in = conn.getInputStream()) {
                    copy(in, bytes);
                }
                return OcrResult.parse(bytes.toString("UTF-8"));
            } catch (Exception e) {
                return OcrHelper.errorResult(-1006);
            } finally {
                if (conn != null) {
                    // Disconnect runs on both success and failure, so the connection is released
                    // either way.
                    conn.disconnect();
                }
            }
        }

        @Override
        public void executeAsync(final OcrRequest request, final OcrCallback callback) {
            // Starts one new thread per call; OcrHelper.deliver skips posting when the callback is
            // null.
            new Thread(() -> OcrHelper.deliver(execute(request), callback), "ocr-request").start();
        }

        private static void copy(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
