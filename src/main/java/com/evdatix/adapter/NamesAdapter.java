/*
 * Backs a list with one text row per item, filled from the item's toString; the province and city
 * lists share it through subclasses, which may restyle the row it returns.
 */
package com.evdatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一个名称（toString）的列表，省份与城市弹出框共用
 */
abstract class NamesAdapter<T> extends BaseAdapter {

	public List<T> list;
	private LayoutInflater inflater;

	NamesAdapter(Context context, List<T> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so its text, color and background are all set again
		// below.
		TextView text = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		text.setText(list.get(position).toString());
		text.setTextColor(Color.BLACK);
		// Resetting to white undoes a highlight a subclass painted on this recycled row for
		// another position.
		text.setBackgroundColor(Color.WHITE);
		return text;
	}
}
