/*
 * Reads the province and city asset file into JSON, then turns its data array into Province lists
 * and, for one province index, City lists. Callers load the object once, take its data array and
 * pass that same array to both list builders, so a city list is found by its province's position
 * in that array.
 */
package com.evdatix.utils;

import android.content.Context;

import com.evdatix.bean.City;
import com.evdatix.bean.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取 assets 中的省市数据：{"data":[{"name","code","cities":[{"name","code"}]}]}
 */
public class getProvinceData {

	/**
	 * 读取 assets 下的 json 文件
	 */
	public static JSONObject getJsonObject(String file, Context context) throws Exception {
		return new JSONObject(ConnectUtils.getStringFromInputStream(context.getAssets().open(file)));
	}

	// 省份数组
	public static JSONArray getData(JSONObject jsonObject) throws JSONException {
		return jsonObject.getJSONArray("data");
	}

	// 省份列表
	public static List<Province> getProvincesList(JSONArray data) throws JSONException {
		List<Province> list = new ArrayList<Province>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject province = data.getJSONObject(i);
			list.add(new Province(province.getString("name"), province.getString("code")));
		}
		return list;
	}

	// 第 provincePosition 个省份的城市列表
	public static List<City> getCityList(JSONArray data, int provincePosition) throws JSONException {
		List<City> list = new ArrayList<City>();
		// provincePosition must be a valid index into data; an out-of-range index or a province
		// without a cities array throws JSONException.
		JSONArray cities = data.getJSONObject(provincePosition).getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			JSONObject city = cities.getJSONObject(i);
			list.add(new City(city.getString("name"), city.getString("code")));
		}
		return list;
	}
}
