/*
 * Lists cities by name, one row each, with the shared adapter's plain styling.
 */
package com.evdatix.adapter;

import android.content.Context;

import com.evdatix.bean.City;

import java.util.List;

/**
 * 城市列表
 */
public class SubAdapter extends NamesAdapter<City> {

	public SubAdapter(Context context, List<City> list) {
		super(context, list);
	}
}
