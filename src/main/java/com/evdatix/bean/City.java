/*
 * Holds a city's name and code as strings; toString returns the name, which is what list rows
 * show.
 */
package com.evdatix.bean;

/**
 * 城市：名称与编码，编码按 area2.json 中的字符串保存。
 */
public class City {
	// 城市名称
	String city;

	// 城市编码
	String city_code;

	public City(String city, String city_code) {
		this.city = city;
		this.city_code = city_code;
	}

	public String getCity() {
		return city;
	}

	public String getCity_code() {
		return city_code;
	}

	@Override
	public String toString() {
		return city;
	}
}
