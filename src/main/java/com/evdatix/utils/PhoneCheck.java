/*
 * Checks a phone string against a mobile number pattern; null gives false instead of an exception.
 */
package com.evdatix.utils;

import java.util.regex.Pattern;

public class PhoneCheck {

	// 大陆手机号：1 开头，第二位 3-9，共 11 位
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean checkMobile(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
