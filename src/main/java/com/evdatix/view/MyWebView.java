/*
 * A WebView under its own name with only the layout-inflation constructor, adding no behavior.
 */
package com.evdatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 帮助页使用的 WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
