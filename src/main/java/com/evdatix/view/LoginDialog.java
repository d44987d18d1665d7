/*
 * Shows a login dialog with phone and code fields that cannot be closed by tapping outside it.
 * onCreate inflates the layout and binds the views. Clicks on the close, get-code and login
 * buttons all go to a single LoginClickListener, which tells them apart by view. startTime,
 * getPhone and getPwd read or use the bound views, so they only work after onCreate has run.
 */
package com.evdatix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evdatix.fansprecious.R;
import com.evdatix.utils.TimeCountUtil;

public class LoginDialog extends Dialog implements OnClickListener  {
	
	public interface LoginClickListener{
		void onClick(View v);
	}

	private LoginClickListener listener;

	private ImageButton login_close_bt;
	private EditText login_phone;
	private EditText login_psw;
	private Button get_check_num;
	private Button login_bt;



	public LoginDialog(Context context, int theme, LoginClickListener listener) {
		super(context, theme);
		this.listener=listener;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.login_dialog);
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Outside taps are ignored, so the dialog closes only when the listener reacts to the
		// close button.
		this.setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {

		login_close_bt = (ImageButton) findViewById(R.id.login_close_bt);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_psw = (EditText) findViewById(R.id.login_psw);
		get_check_num = (Button) findViewById(R.id.login_get_check_num);
		login_bt = (Button) findViewById(R.id.login_bt);
		
		login_close_bt.setOnClickListener(this);
		get_check_num.setOnClickListener(this);
		login_bt.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself or validate input here; the listener does both.
		listener.onClick(v);
	}
	
	/**
	 * Each call builds and starts a new TimeCountUtil with 60000 and 1000 and the get-code button.
	 * Calling it twice leaves two counters acting on the same button.
	 */
	public void startTime(Activity activity){
		TimeCountUtil timeCountUtil=new TimeCountUtil(60000,1000,activity,get_check_num);
		timeCountUtil.start();
	}
	
	
	public String getPhone() {
		// The input is trimmed, so input made only of spaces comes back as an empty string.
		return login_phone.getText().toString().trim();
	}

	public String getPwd() {
		return login_psw.getText().toString().trim();
	}


}
