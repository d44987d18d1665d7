/*
 * Offers a white, focusable list of cities that opens either below or above an anchor view. The
 * constructor inflates the layout, binds a SubAdapter to the given list and measures the content
 * once. That measured height is later used to lift the popup above the anchor. Both show methods
 * act as toggles: a call while the popup is open closes it instead.
 */
package com.evdatix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.evdatix.adapter.SubAdapter;
import com.evdatix.bean.City;
import com.evdatix.fansprecious.R;

import java.util.List;

public class CityPopup extends PopupWindow {
	
	
	
	private Context mContext;
	/**
	 * The content size measured once in initView; it is not updated if the list changes later.
	 */
	int popupWidth;
	int popupHeight;
	private MyListView popup_city_listView;	
	/**
	 * Public so callers can refresh or replace the rows after construction.
	 */
	public SubAdapter subAdapter;
	public List<City> list;
	/**
	 * Receives row taps from the list; the popup does not close itself when a row is chosen.
	 */
	public AdapterView.OnItemClickListener  mListener;
	
	 
	public CityPopup(Context mContext,List<City> list, OnItemClickListener mListener) {
		this.mContext=mContext;
		this.list = list;
		this.mListener = mListener;
		initView();
	}
	
	private void initView() {
		// 设置弹出框布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_city_layout,null);
		setContentView(view);
		// 设置弹出框显示形式
		setFocusable(true);// 点击空白处时，隐藏掉pop窗口
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		// 设置弹出框背景为白色
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		setBackgroundDrawable(dw);

		popup_city_listView = (MyListView) view.findViewById(R.id.popup_city_listView);
		subAdapter = new SubAdapter(mContext, list);
		popup_city_listView.setAdapter(subAdapter);
		popup_city_listView.setOnItemClickListener(mListener);
		// The content is measured once here, with its rows. popupHeight is what showUpPop uses to
		// sit the popup above its anchor.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		popupWidth = view.getMeasuredWidth();
		popupHeight = view.getMeasuredHeight();
		
	}
	
	// 显示在指定控件下方
	public void showSpPop(View parent) {
		// Toggle: the first call opens the popup and the next call closes it, so one button can
		// drive both actions.
		if (!isShowing()) {
			// The width is copied from the anchor on every show, so the popup always lines up with
			// the anchor's current width.
			setWidth(parent.getWidth());
			setHeight(LayoutParams.WRAP_CONTENT);
			showAsDropDown(parent, 0, 0);

		} else {
			dismiss();
		}
	}

	// 显示在指定控件上方
	public void showUpPop(View parent) {
		if (!isShowing()) {
			setWidth(parent.getWidth());
			setHeight(LayoutParams.WRAP_CONTENT);
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			// The popup's top edge is the anchor's top on screen minus the measured height. For
			// example, an anchor at y=800 with popupHeight 300 places the popup at y=500, so its
			// bottom meets the anchor's top.
			showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]
					- popupHeight);
		} else {
			dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

}
