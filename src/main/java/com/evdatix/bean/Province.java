/*
 * Holds a province's name and code as strings; toString returns only the name, which the shared
 * list adapter puts on each row.
 */
package com.evdatix.bean;

/**
 * 省份：名称与编码，编码按 area2.json 中的字符串保存。
 */
public class Province {
	// 省份名称
	String province;

	// 省份编码
	String province_code;

	public Province(String province, String province_code) {
		this.province = province;
		this.province_code = province_code;
	}

	public String getProvince() {
		return province;
	}

	public String getProvince_code() {
		return province_code;
	}

	@Override
	public String toString() {
		return province;
	}
}
