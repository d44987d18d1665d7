/*
 * Recolors part of a TextView's text by copying its current text into a SpannableStringBuilder,
 * attaching a ForegroundColorSpan over a range and setting the result back.
 */
package com.evdatix.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 *字符串工具类 
 */
public class StringUtil {

	
	/**
	 * 改变TextView部分字体颜色
	 * @param textview
	 * 			要改变文字颜色的文本控件。
	 * @param firstIndex
	 * 			要改变颜色的文字起始值。
	 * @param endIndex
	 * 			要改变颜色的文字结束值。
	 * @param color
	 * 			改变文字后的颜色。
	 */
	public static void changePartTextColor(TextView textview,int firstIndex,int endIndex,int color){
		// toString discards any spans already on the text, so only this call's colored range
		// remains afterwards.
		SpannableStringBuilder builder = new SpannableStringBuilder(textview.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
		builder.setSpan(redSpan, firstIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textview.setText(builder);
	}
	
	
	/**
	 * 改变部分字体颜色
	 * @param textview
	 * 			要改变文字颜色的文本控件。
	 * @param strchar
	 * 			要改变颜色的文字。
	 * @param color
	 * 			改变文字后的颜色。
	 */
	public static void changePartTextColor2(TextView textview,String strchar,int color){
		String text = textview.getText().toString();
		// Only the first occurrence is colored. strchar must be present, since indexOf otherwise
		// returns -1 and the span would start outside the text.
		int fstart = text.indexOf(strchar);
		int fend = fstart + strchar.length();
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(color), fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textview.setText(style);
	}
	
	
}
