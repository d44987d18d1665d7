package com.evdatix.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class LogUtils {

	public static void showCenterToast(Context mContext , String msg)
	{
		// A null msg becomes "", so the toast still shows.
		Toast  centerToast=Toast.makeText(mContext, msg==null?"":msg, Toast.LENGTH_SHORT);
		// Centers the toast with zero x and y offset.
		centerToast.setGravity(Gravity.CENTER, 0, 0);
		centerToast.show();
	}

	public static void showCenterToastLong(Context mContext , String msg)
	{
		Toast  centerToast=Toast.makeText(mContext, msg==null?"":msg, Toast.LENGTH_LONG);
		centerToast.setGravity(Gravity.CENTER, 0, 0);
		centerToast.show();
	}

	public static void showLogE(String action, int code ,String errorMsg)
	{
		Log.e(action,"网络请求失败，错误码："+code+"，错误信息："+errorMsg);
	}

	/**
	 * Only the e(...) overloads use this tag. showLogE logs under the caller's action string.
	 */
	private static final String TAG = "android-crop";

	/**
	 * Logs the message via
	 * {@link android.util.Log#e(String, String)}
	 * 
	 * @param message
	 *            to be logged
	 */
	public static void e(String message) {
		Log.e(TAG, message);
	}

	/**
	 * Logs the message via
	 * {@link android.util.Log#e(String, String, Throwable)}
	 * 
	 * @param message
	 *            to be logged
	 * @param exception
	 *            the thrown exception
	 */
	public static void e(String message, Throwable exception) {
			Log.e(TAG, message, exception);
	}

}
