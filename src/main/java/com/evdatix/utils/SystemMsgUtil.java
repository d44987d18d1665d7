/*
 * Returns a device id kept in shared storage, making and saving one on first use.
 */
package com.evdatix.utils;

import android.content.Context;

import java.util.UUID;

public class SystemMsgUtil {

	/**
	 * 设备唯一标识（请求头 DeviceId）：第一次生成后保存，以后一直使用同一个
	 */
	public static String getSingleKey(Context context) {
		String deviceId = DatasUtil.getAPPIDFromShare(context);
		// When the stored value is "0", a random UUID without its dashes, 32 hex characters, is
		// made and saved.
		if ("0".equals(deviceId)) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
			DatasUtil.storeAPPIDToShare(context, deviceId);
		}
		return deviceId;
	}
}
