/*
 * Shows a white popup with three sex options (all, male, female) that opens below or above an
 * anchor view. The constructor inflates and measures the content once, then wires the three
 * buttons so that each one reports its click to the SexClickListener. That measured height is what
 * showUpPop uses to sit the popup above the anchor. Both show methods toggle, closing the popup if
 * it is already open.
 */
package com.evdatix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evdatix.fansprecious.R;
import com.evdatix.interfaces.SexClickListener;

public class SexPopup extends PopupWindow implements OnClickListener {

	private Context mContext;
	int popupWidth;
	/**
	 * Measured before the buttons are looked up; this order is harmless because the lookups do not
	 * change the layout's size.
	 */
	int popupHeight;
	private Button sex_all_bt;
	private Button sex_man_bt;
	private Button sex_woman_bt;
	/**
	 * Receives all three button clicks; the popup does not dismiss itself after a choice.
	 */
	private SexClickListener listener;

	public SexPopup(Context mContext,SexClickListener listener) {
		this.mContext=mContext;
		this.listener=listener;
		initView();
	}

	private void initView() {
		// 设置弹出框布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_sex_view, null);
		setContentView(view);
		// 设置弹出框显示形式
		setFocusable(true);// 点击空白处时，隐藏掉pop窗口
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		// 设置弹出框背景为白色
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		setBackgroundDrawable(dw);
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		popupWidth = view.getMeasuredWidth();
		popupHeight = view.getMeasuredHeight();

		sex_all_bt = (Button) view.findViewById(R.id.sex_all_bt);
		sex_man_bt=  (Button) view.findViewById(R.id.sex_man_bt);
		sex_woman_bt = (Button) view.findViewById(R.id.sex_woman_bt);
		sex_all_bt.setOnClickListener(this);
		sex_man_bt.setOnClickListener(this);
		sex_woman_bt.setOnClickListener(this);
	}

	// 显示在指定控件下方
	public void showSpPop(View parent) {
		// A call while the popup is open closes it, so the same control can both open and close
		// it.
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
			// The popup is lifted by its measured height from the anchor's top. For example, an
			// anchor at y=900 and a height of 240 put the popup at y=660.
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

	@Override
	public void onClick(View v) {
				// The clicked button is passed as is, so the listener chooses the option by the
				// view's id.
				listener.onClick(v);
	}

	

}
