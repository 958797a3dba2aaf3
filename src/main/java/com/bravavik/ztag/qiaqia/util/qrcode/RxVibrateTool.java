/*
 * Starts one-shot or patterned vibrations through the system Vibrator service. It keeps the last
 * Vibrator it used so a later stop call can cancel it.
 */
package com.bravavik.ztag.qiaqia.util.qrcode;

import android.content.Context;
import android.os.Vibrator;

public class RxVibrateTool {

    /**
     * Shared by all calls. Each vibrate call overwrites it, and vibrateStop reads it.
     */
    private static Vibrator vibrator;

    /**
     * @param context      上下文
     * @param milliseconds 设置震动时长 单位为毫秒
     */
    public static void vibrateOnce(Context context, int milliseconds) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * @param context 调用者的上下文
     * @param pattern 定义震动的模式数组，元素依次为停顿与震动的时长
     * @param repeat  如果等于-1即不循环，否则从pattern中该下标处开始循环
     */
    public static void vibrateComplicated(Context context, long[] pattern, int repeat) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 停止震动
     */
    public static void vibrateStop() {
        // Does nothing if no vibrate method has been called yet, since the field is still null.
        if (vibrator != null) vibrator.cancel();
    }

}
