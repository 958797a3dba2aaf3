/*
 * Builds an OCR request whose parameters are signed with an app id and secret key. The constructor
 * adds the appid parameter. Once the caller has added the image and other parameters, sign adds
 * salt, MAC, device id and timestamp values. It also adds a sign value derived from these, the
 * image hash and the secret. getMacAddress supplies the MAC, trying the Wi-Fi service before it
 * scans the network interfaces.
 */
package com.baidu.translate.ocr.client;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.translate.ocr.device.CuidUtils;
import com.baidu.translate.ocr.entity.OcrHelper;
import com.baidu.translate.ocr.file.FileUtils;
import com.baidu.translate.ocr.file.HashUtils;
import com.baidu.translate.ocr.request.FileParam;
import com.baidu.translate.ocr.request.OcrRequest;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * @des OCR 请求
 */

public final class SignedOcrRequest extends OcrRequest {

    private String appId;
    private String secretKey;


    public SignedOcrRequest(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;

        addParam("appid", appId);
    }

    @Override
    protected final String getMacAddress() {
        // 先通过 WifiManager 获取
        WifiManager wifi = (WifiManager) OcrHelper.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service, missing connection info, empty address or the 02:00:00:00:00:00 value
        // all fall through to the interface scan.
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                String mac = info.getMacAddress();
                if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
                    return mac.toUpperCase();
                }
            }
        }

        // 再遍历 NetworkInterface 查找 wlan0
        try {
            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                // Only the interface named wlan0, in any case, is used. If it has a null hardware
                // address, the 02:00:00:00:00:00 value is returned at once.
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macByte = ni.getHardwareAddress();

                    if (macByte == null) {
                        return "02:00:00:00:00:00";
                    }

                    StringBuilder macText = new StringBuilder();
                    for (byte b : macByte) {
                        // %02X prints a byte as two unsigned hex digits. For example, bytes 0x0A
                        // and -85 give "0A:AB:" before the trailing colon is removed.
                        macText.append(String.format("%02X:", b));
                    }
                    // An empty address array leaves the builder empty, so the loop moves on and
                    // the method ends with 02:00:00:00:00:00.
                    if (macText.length() > 0) {
                        macText.deleteCharAt(macText.length() - 1);
                        return macText.toString().toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            return "02:00:00:00:00:00";
        }
        return "02:00:00:00:00:00";
    }

    @Override
    public final void sign() {
        // 签名计算和参数设置
        final String salt = String.valueOf(System.currentTimeMillis());
        final String macAddress = getMacAddress();
        final String cuid = CuidUtils.getCuid(OcrHelper.getContext());
        final String time = String.valueOf(System.currentTimeMillis() / 1000);
        addParam("salt", salt);
        addParam("mac", macAddress);
        addParam("cuid", cuid);
        addParam("timestamp", time);

        StringBuilder sb = new StringBuilder();
        sb.append(appId);

        // The image part is optional. Without a readable file under "image", its hash is left out
        // of the string.
        FileParam fileField = (FileParam) params.get("image");
        File file = (fileField != null) ? fileField.getFile() : null;
        if (FileUtils.isReadable(file)) {
            sb.append(HashUtils.hashFile(file));
        }
        // The concatenation order is appId, file hash, salt, cuid, MAC, timestamp. Changing this
        // order changes the resulting signature.
        sb.append(salt);
        sb.append(cuid);
        sb.append(macAddress);
        sb.append(time);

        // The signature is a double hash: the concatenation is hashed, the secret key is appended,
        // and the result is hashed again. The secret itself is not added as a parameter.
        String signStr = HashUtils.hashString(sb.toString()) + secretKey;
        String sign = HashUtils.hashString(signStr);
        addParam("sign", sign);
    }

}
