package com.bravavik.ztag.qiaqia.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One Toast instance is shared by all calls, so new text replaces the one showing instead of
 * queuing. It is created with the application context of the first call.
 */
public class ToastHelper {
 
	private static Toast toast;
 
	private ToastHelper() {
	 
	}
 
	public static void show(Context context, CharSequence msg) {
		showShort(context, msg);

	}
	
	public static void show(Context context, int msg) {
		showShort(context, msg);
	}
 
	public static void showShort(Context context, int msg) {
		showShort(context, msg, false);
	}
	
	public static void showShort(Context context, int msg, boolean centerInScreen) {
		showToast(context, msg, Toast.LENGTH_SHORT, centerInScreen);
	}
	
	public static void showShort(Context context, CharSequence msg) {
		showToast(context, msg, Toast.LENGTH_SHORT, false);
	}
 
	public static void showLong(Context context, int msg) {
		showLong(context, msg, false);
	}
	
	public static void showLong(Context context, int msg, boolean centerInScreen) {
		showToast(context, msg, Toast.LENGTH_LONG, centerInScreen);
	}
	
	public static void showLong(Context context, String msg) {
		showLong(context, msg, false);
	}
 
	public static void showLong(Context context, String msg, boolean centerInScreen) {
		showToast(context, msg, Toast.LENGTH_LONG, centerInScreen);
	}
 
	private static void showToast(Context context, CharSequence msg,
			int duration, boolean centerInScreen) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), msg, duration);
			} else {
				toast.setDuration(duration);
			}
			toast.setText(msg);
			showToast(centerInScreen);
		} catch (Exception e) {
			// 非主线程时交给主线程显示
			new Handler(Looper.getMainLooper()).post(() -> showToast(context, msg, duration, centerInScreen));
		}
	}
	
	private static void showToast(Context context, int msg,
			int duration, boolean centerInScreen) {
		// The resource-id path has no main-thread fallback. It creates the toast with empty text and
		// then sets the resource string.
		if (toast == null) {  
			toast = Toast.makeText(context.getApplicationContext(), "", duration);
		} else {
			toast.setDuration(duration);
		}
		toast.setText(msg);
		showToast(centerInScreen);

	}
	
	private static void showToast(boolean centerInScreen) {
		Log.e("showToastF", Thread.currentThread().getName());
		if (centerInScreen) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
}
