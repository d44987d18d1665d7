/*
 * The full-height list under its own name, adding no behavior of its own.
 */
package com.evdatix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹出框中的列表，显示全部行
 */
public class MyListView extends ListViewForScrollView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
