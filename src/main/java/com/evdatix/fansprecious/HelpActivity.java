/*
 * Shows a web page in a custom web view, loading the address passed in the launching Intent with
 * signed request headers. onCreate binds the views and the back button, then getTitleAndUrl reads
 * the "Url" and "Point" extras and joins them. getWebToShow enables JavaScript, DOM storage and
 * database storage, then loads the address with an AppId, ts, sign, DeviceId and debug header map.
 */
package com.evdatix.fansprecious;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdatix.utils.MD5Utils;
import com.evdatix.utils.SystemMsgUtil;
import com.evdatix.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

public class HelpActivity extends Activity{
	
	//自定义webview
	private MyWebView help_webview;
	//标题
	private TextView title;
	private ImageButton title_lb;
	
    private static String appid = "KYWAndroid";
	
    //签名用的前缀
	private static String sign_header = appid + "_" + "YOUR_SIGN_SECRET" + "-";
	//请求头名称
	private String[] headerName = {"AppId","ts","sign","DeviceId","debug"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		title = (TextView) findViewById(R.id.help_title);
		title_lb = (ImageButton) findViewById(R.id.help_title_lb);
		help_webview = (MyWebView) findViewById(R.id.help_webview);
		
		title_lb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getTitleAndUrl();
	}
	private void getTitleAndUrl() {
		Intent intent = getIntent();
		// A non-empty Point becomes a fragment: Url "help.html" with Point "faq" loads
		// "help.html#faq".
		String point = intent.getStringExtra("Point");
		String url = intent.getStringExtra("Url");
		Log.i("HelpActivity","传递的地址："+url);
		if(point.equals("")){
			getWebToShow(url);
		} else{
			getWebToShow(url+"#"+point);
		}
	}
	private void getWebToShow(String url) {
		WebSettings webSettings = help_webview.getSettings(); 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setJavaScriptEnabled(true); 
		help_webview.getSettings().setDomStorageEnabled(true);
		help_webview.getSettings().setDatabaseEnabled(true);
		
		// The same ts string is sent as a header and hashed into sign, so both come from one clock
		// reading.
		String ts = System.currentTimeMillis()+"";
		String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(this);
		
        String[] headerValue = {appid,ts,sign,deviceId,"true"};
        Map<String,String> extraHeaders = new HashMap<String, String>();
        for (int i = 0; i < headerName.length; i++) {
        	extraHeaders.put(headerName[i], headerValue[i]);
		}
		Log.d("HelpActivity", "加载网页："+url+",请求头："+extraHeaders.toString());
		help_webview.loadUrl(url, extraHeaders);
		// The client only forwards onPageFinished to the default handler.
		help_webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
}
