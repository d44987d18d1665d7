/*
 * A themed dialog without a title that shows a message and routes clicks on both of its buttons to
 * one listener, which tells them apart by the view it is given. Message and listener are set in
 * the constructor and used once the dialog is created.
 */
package com.evdatix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.evdatix.fansprecious.R;

/**
 * 确认对话框：显示一段提示，确定（dialog_button1）与取消（dialog_button2）都交给监听处理
 */
public class MyDialog extends Dialog implements OnClickListener {

	public interface MyDialogListener {
		void onClick(View view);
	}

	private String message;
	private MyDialogListener listener;

	public MyDialog(Context context, String message, int theme, MyDialogListener listener) {
		super(context, theme);
		this.message = message;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_dialog);
		// A bitmap drawable with no bitmap replaces the theme's window background.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		findViewById(R.id.dialog_button1).setOnClickListener(this);
		findViewById(R.id.dialog_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks do not dismiss the dialog; the listener must do that if wanted.
		listener.onClick(v);
	}
}
