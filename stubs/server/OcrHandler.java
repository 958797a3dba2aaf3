/**
 * Stand-in for the Baidu OCR + translation cloud (the picture translation endpoint that the app's
 * com.baidu.translate.ocr client posts to). No OCR engine: it checks the request's sign and derives
 * a "recognised" text from the image it received (size, MD5 prefix, and dimensions when javax.imageio
 * can decode it), and a "translation" that is the same text tagged with the target language.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * POST multipart/form-data with appid, image (file), from, to, salt, mac, cuid, timestamp, sign.
 * sign = md5(md5(appid + md5(image bytes) + salt + cuid + mac + timestamp) + key), lowercase hex,
 * the image hash left out when no image came. Answers
 * {"error_code":0,"error_msg":"success","data":{"from","to","sumSrc","sumDst"}} or
 * {"error_code":54001,"error_msg":"签名错误"} / {"error_code":54000,"error_msg":"图片为空"}.
 */
public class OcrHandler implements HttpHandler {
    /** The app id and key TranslateImageActivity uses. */
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_KEY = "YOUR_APP_KEY";

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    public OcrHandler() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            answer = error(54000, "请求格式错误");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private JsonObject answer(HttpExchange exchange) throws Exception {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (!"POST".equals(exchange.getRequestMethod()) || m == null || !m.find()) {
            return error(54000, "需要 multipart/form-data 的 POST 请求");
        }
        parse(readAll(exchange.getRequestBody()), m.group(1), fields, files);

        byte[] image = files.get("image");
        StringBuilder sb = new StringBuilder(APP_ID);
        if (image != null && image.length > 0) {
            sb.append(md5(image));
        }
        sb.append(value(fields, "salt")).append(value(fields, "cuid"))
                .append(value(fields, "mac")).append(value(fields, "timestamp"));
        String sign = md5((md5(sb.toString().getBytes(StandardCharsets.UTF_8)) + APP_KEY)
                .getBytes(StandardCharsets.UTF_8));
        if (!APP_ID.equals(fields.get("appid")) || !sign.equals(fields.get("sign"))) {
            return error(54001, "签名错误");
        }
        if (image == null || image.length == 0) {
            return error(54000, "图片为空");
        }

        String from = value(fields, "from");
        String to = value(fields, "to");
        String text = "image" + dimensions(image) + " " + image.length + " bytes, md5 " + md5(image).substring(0, 8);
        JsonObject data = new JsonObject();
        data.addProperty("from", from);
        data.addProperty("to", to);
        data.addProperty("sumSrc", "[" + from + "] " + text);
        data.addProperty("sumDst", "[" + to + "] " + text);
        JsonObject result = error(0, "success");
        result.add("data", data);
        return result;
    }

    /** " WxH," when ImageIO decodes the image (PNG, JPEG, ...), else ",". */
    private static String dimensions(byte[] image) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
            if (img != null) {
                return " " + img.getWidth() + "x" + img.getHeight() + ",";
            }
        } catch (Exception e) {
            // 不是可解码的图片。
        }
        return ",";
    }

    /** Splits the body at the boundary; parts with a filename go to files, the rest to fields. */
    private static void parse(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char, so string indices are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String value(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("error_code", code);
        object.addProperty("error_msg", msg);
        return object;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
