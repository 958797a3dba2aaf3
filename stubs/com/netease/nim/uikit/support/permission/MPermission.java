/* Stand-in for the NetEase UI kit's MPermission: runtime permission requests, answered through annotated methods. */
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class MPermission {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Calls the @OnMPermissionGranted method at once when all are already granted; otherwise asks
     * the platform, whose answer the activity hands to onRequestPermissionsResult.
     */
    public void request() {
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        invoke(activity, OnMPermissionGranted.class, requestCode);
    }

    /**
     * Calls target's method annotated for requestCode: @OnMPermissionGranted when all were granted,
     * @OnMPermissionNeverAskAgain when a denied one may no longer be asked for, else @OnMPermissionDenied.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        Class<? extends Annotation> outcome = grantResults.length > 0 ? OnMPermissionGranted.class
                : OnMPermissionDenied.class;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                outcome = OnMPermissionDenied.class;
                if (target instanceof Activity
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) target, permissions[i])) {
                    outcome = OnMPermissionNeverAskAgain.class;
                    break;
                }
            }
        }
        invoke(target, outcome, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> outcome, int requestCode) {
        for (Method m : target.getClass().getDeclaredMethods()) {
            Annotation a = m.getAnnotation(outcome);
            if (a != null && code(a) == requestCode) {
                try {
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }

    private static int code(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        }
        if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
