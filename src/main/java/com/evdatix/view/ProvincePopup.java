/*
 * Shows a white, focusable list of provinces, built the same way as the city popup but bound to a
 * MyAdapter. The constructor inflates the layout, binds the adapter and click listener, and
 * measures the content once. That measured height is used by showUpPop to open the popup above an
 * anchor. Both show methods toggle: calling one while the popup is open closes it.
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

import com.evdatix.adapter.MyAdapter;
import com.evdatix.bean.Province;
import com.evdatix.fansprecious.R;

import java.util.List;

public class ProvincePopup extends PopupWindow {

	private Context mContext;
	int popupWidth;
	int popupHeight;
	private MyListView regional_province_listView;
	public MyAdapter myAdapter;
	/**
	 * The same list object is handed to MyAdapter, so changes to it show up once the adapter is
	 * notified.
	 */
	private List<Province> list;
	/**
	 * Handles row taps; choosing a province does not close the popup unless this listener does so.
	 */
	public AdapterView.OnItemClickListener mListener;

	
	public ProvincePopup(Context mContext, List<Province> list,OnItemClickListener mListener) {
		this.mContext=mContext;
		this.list = list;
		this.mListener = mListener;
		initView();
	}



	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_regional_province, null);
		setContentView(view);
		// Focusable and outside-touchable together let a tap outside close the popup and keep key
		// events from going to the window underneath.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		// 设置弹出框背景为白色
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		setBackgroundDrawable(dw);
		regional_province_listView=(MyListView) view.findViewById(R.id.regional_province_listView);
		myAdapter=new MyAdapter(mContext, list);
		regional_province_listView.setAdapter(myAdapter);
		regional_province_listView.setOnItemClickListener(mListener);
		// The content is measured once here, with its rows. popupHeight is what showUpPop uses to
		// place the popup above its anchor.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		popupWidth = view.getMeasuredWidth();
		popupHeight = view.getMeasuredHeight();

	}

	// 显示在指定控件下方
	public void showSpPop(View parent) {
		// A second call while the popup is showing closes it instead of opening it again.
		if (!isShowing()) {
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
			// Places the popup's top at the anchor's screen y minus popupHeight. For example,
			// y=1000 with a height of 400 puts the popup at 600, just above the anchor.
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
