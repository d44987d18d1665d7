/*
 * Two helpers with no shared state: the screen width in pixels from the context's display metrics,
 * and today's date as year-month-day text.
 */
package com.evdatix.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 当前日期，格式 yyyy-MM-dd
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
