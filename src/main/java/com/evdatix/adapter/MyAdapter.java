/*
 * Lists provinces by name and colors the row at the selected position after the base adapter has
 * painted every row white.
 */
package com.evdatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evdatix.bean.Province;

import java.util.List;

/**
 * 省份列表，选中的一行高亮
 */
public class MyAdapter extends NamesAdapter<Province> {

	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<Province> list) {
		super(context, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position == selectedPosition) {
			view.setBackgroundColor(0xFFBBDEFB);
		}
		return view;
	}
}
