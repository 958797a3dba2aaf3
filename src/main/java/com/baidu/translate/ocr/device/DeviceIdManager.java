package com.baidu.translate.ocr.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.baidu.translate.ocr.file.HashUtils;

import java.util.UUID;

/**
 * @des 设备标识管理，标识保存在 SharedPreferences 中
 */

public final class DeviceIdManager {
    private static final String TAG = "DeviceIdManager";
    private static final String PREFS = "baidu_ocr_device";
    private static final String KEY_INFO = "device_info";
    private static DeviceInfo info;

    private DeviceIdManager() {
    }

    /**
     * The stored device info, made once from ANDROID_ID and a random UUID. The imei stays empty:
     * the app does not ask for the phone state permission.
     */
    static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (info == null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            info = DeviceInfo.parse(sp.getString(KEY_INFO, null));
            if (info == null) {
                info = new DeviceInfo();
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                info.deviceId = HashUtils.hashString(androidId + UUID.randomUUID()).toUpperCase();
                info.imei = "";
                sp.edit().putString(KEY_INFO, info.toJson()).apply();
            }
        }
        return info;
    }

    /**
     * Logs a JSON error of DeviceInfo.
     */
    static void logJsonError(Throwable e) {
        Log.w(TAG, e);
    }
}
