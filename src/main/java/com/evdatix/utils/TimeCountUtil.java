/*
 * Drives a resend-code button through a CountDownTimer: each tick disables the button and shows
 * the remaining seconds, and finishing re-enables it and restores its text and background. Ticks
 * begin only after the caller invokes start().
 */
package com.evdatix.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.evdatix.fansprecious.R;

/* 
 * 计数控件，精确到秒，可自定义倒计时时间。
 */  
public class TimeCountUtil extends CountDownTimer {  
    private Button btn;
    private Activity mActivity;
    public TimeCountUtil(long millisInFuture, long countDownInterval,Activity activity,Button btn) {  
        super(millisInFuture, countDownInterval);
        
        this.mActivity = activity;
        this.btn = btn; 
       
    }  
    
    /**
     * Leaves btn and mActivity null, so onTick and onFinish return at once and the timer has no
     * visible effect.
     */
    public TimeCountUtil(long millisInFuture, long countDownInterval) {  
        super(millisInFuture, countDownInterval);
        
    }  
    // 设置可用 
    @Override  
    public void onFinish() { 
    	if (btn == null) {
    		return;
    	}
    	btn.setText("重新获取");  
        btn.setClickable(true);
			btn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_check_number_bg_one));
    }

    // 设置不可用
    @Override  
    public void onTick(long millisUntilFinished) {  
        if (btn == null) {
        	return;
        }
        btn.setClickable(false); 
        // Integer division truncates: with 59500 ms left the button shows "59秒后可重发".
        btn.setText(millisUntilFinished / 1000 + "秒后可重发");
			btn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_check_number_bg_two));
        Spannable spanText = new SpannableString(btn.getText().toString());  
        // Colors the first two characters red, which are both digits from 10 seconds up. Below
        // that, as in "9秒后可重发", the span also covers 秒.
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(spanText);  
    }  
}
