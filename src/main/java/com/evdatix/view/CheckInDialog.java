/*
 * Shows a title-less check-in dialog whose picture reflects how many times the user has checked
 * in. The layout is inflated and its views are bound in onCreate. After that, a caller passes a
 * count to checkInContral to pick the image. A tap on the close button is handed unchanged to the
 * CheckInListener given at construction, so that listener decides whether to dismiss the dialog.
 */
package com.evdatix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatix.fansprecious.R;

/**
 * 签到对话框
 */
public class CheckInDialog extends Dialog implements OnClickListener{
	
	/**
	 * 功能: 监听接口<br>
	 */
	public interface CheckInListener{
		void onClick(View v);
	}
	
	/**
	 * Receives every click the dialog registers; the constructor does not check it for null, and a
	 * null value would fail on the first tap.
	 */
	private CheckInListener listener;
	
	private ImageButton checkin_close_bt;
	private TextView checkin_inform;
	private TextView checkin_award;
	/**
	 * Left public so callers can set the picture directly; like the other view fields, it stays
	 * null until onCreate has run.
	 */
	public ImageView checkin_img;

	/**
	 * 功能: 构造方法<br>
	 */
	public CheckInDialog(Context context, int theme,CheckInListener listener) {
		super(context,theme);
		this.listener=listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView because a window feature cannot
		// be requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		this.setContentView(R.layout.checkin_dialog_view);
		// An empty BitmapDrawable replaces the window's default background, so only the layout's
		// own drawing shows.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		initView();
	}
	
	private void initView(){
		
		checkin_close_bt=(ImageButton) findViewById(R.id.checkin_close_bt);
		checkin_inform=(TextView) findViewById(R.id.checkin_inform);
		checkin_award=(TextView) findViewById(R.id.checkin_award);
		checkin_img=(ImageView) findViewById(R.id.checkin_img);
		
		// Only the close button is wired, so the listener never receives clicks from the other
		// views.
		checkin_close_bt.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Passes the View through so the listener can tell by its id which control was tapped; the
		// dialog does not dismiss itself.
		listener.onClick(v);
	}

	/**
	 * Must be called after onCreate, because checkin_img is bound there. For example, key 3 shows
	 * icon_checkin_three and key 5 shows the cumulative image; any other key, such as 0 or 6,
	 * leaves the current image unchanged.
	 */
	public void checkInContral(int key){
		
		switch (key) {
		//第一次签到
		case 1:
			checkin_img.setImageResource(R.drawable.icon_checkin_one);
			break;
			
		//第二次签到
		case 2:
			checkin_img.setImageResource(R.drawable.icon_checkin_two);
			break;
		//第三次签到
		case 3:
			checkin_img.setImageResource(R.drawable.icon_checkin_three);
			break;
		//第四次签到
		case 4:
			checkin_img.setImageResource(R.drawable.icon_checkin_four);
			break;
		//累计签到
		case 5:
			checkin_img.setImageResource(R.drawable.icon_checkin_all);
			break;
		
		default:
			break;
		}
		
	}
	
}
