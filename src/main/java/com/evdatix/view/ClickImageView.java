/*
 * An ImageView that darkens while it is pressed and calls an InvateListener when the finger lifts.
 * The listener can only be supplied through the two-argument constructor; the other constructors
 * leave it null, so those views only show the press effect.
 */
package com.evdatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evdatix.interfaces.InvateListener;

/**
 * 功能: 点击事件的ImageView<br>
 */
public class ClickImageView extends ImageView {
	
	private InvateListener listener;

	
	public ClickImageView(Context context) {
		super(context);
	}
	public ClickImageView(Context context, InvateListener listener) {
		super(context);
		this.listener=listener;
	}

	public ClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// ACTION_UP deliberately falls through to ACTION_CANCEL and then to default. After
		// notifying the listener it clears the tint and also passes the event to the base class.
		// DOWN returns true without calling super, which keeps the gesture coming to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = true;
			setColorFilter(0x99000000);// 按下时变暗
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.invate();
			}
		case MotionEvent.ACTION_CANCEL:// 点击后背景释放
			setColorFilter(null);
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}


}
