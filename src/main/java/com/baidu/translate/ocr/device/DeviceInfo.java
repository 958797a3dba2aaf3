/*
 * Holds a device id, an IMEI and a format version, and converts them to and from JSON with the
 * keys deviceid, imei and ver. parse yields null for input it cannot accept, and toJson yields
 * null when serialisation throws.
 */
package com.baidu.translate.ocr.device;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 设备信息
 */

class DeviceInfo {
    public String imei;
    public String deviceId;
    /**
     * This stays 2 only for instances not built by parse, which replaces it with the stored ver.
     */
    private int version = 2;


    DeviceInfo() {
    }

    public static DeviceInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String deviceId = object.getString("deviceid");
            String imei = object.getString("imei");
            int version = object.getInt("ver");
            // Missing keys already throw in getString or getInt, and are logged below. This check
            // also rejects an empty device id, while an empty imei is accepted.
            if (TextUtils.isEmpty(deviceId) || imei == null) {
                return null;
            }
            DeviceInfo info = new DeviceInfo();
            info.deviceId = deviceId;
            info.imei = imei;
            info.version = version;
            return info;
        } catch (JSONException e) {
            DeviceIdManager.logJsonError(e);
        }
        return null;
    }


    public final String toJson() {
        try {
            // put with a null value drops the key, so an instance with a null field writes JSON
            // that parse rejects.
            return new JSONObject()
                    .put("deviceid", deviceId)
                    .put("imei", imei)
                    .put("ver", version)
                    .toString();
        } catch (JSONException e) {
            DeviceIdManager.logJsonError(e);
            return null;
        }
    }


}
