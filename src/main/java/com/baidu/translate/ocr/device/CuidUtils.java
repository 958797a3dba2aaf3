package com.baidu.translate.ocr.device;

import android.content.Context;
import android.text.TextUtils;

/**
 * @des CUID 工具
 */

public final class CuidUtils {

    private CuidUtils() {
    }

    /**
     * The device id, followed by "|" and the reversed imei when one is known.
     */
    public static String getCuid(Context context) {
        DeviceInfo info = DeviceIdManager.getDeviceInfo(context);
        if (TextUtils.isEmpty(info.imei)) {
            return info.deviceId;
        }
        return info.deviceId + "|" + new StringBuilder(info.imei).reverse();
    }
}
