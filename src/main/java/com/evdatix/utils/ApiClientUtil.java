/*
 * Sends asynchronous GET and POST requests through one FinalHttp client shared by every instance,
 * and each request carries the same signed headers. Every method takes the current time in
 * milliseconds, hashes the prefix plus that time into sign and reads the device key. It then sets
 * the timeout, logs the full address, adds the five headers to the shared client and passes the
 * request and callback to FinalHttp. Results arrive only through the callback; the methods return
 * nothing.
 */
package com.evdatix.utils;

import android.content.Context;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApiClientUtil {
	private static final String TAG = "ApiClientUtil";
	/**
	 * Static, so the timeout and headers each call sets stay on the client that the next call
	 * uses.
	 */
	private static FinalHttp finalHttp = new FinalHttp();
	
    private static String appid = "KYWAndroid";
	
    //签名用的前缀
	private static String sign_header = appid + "_" + "YOUR_SIGN_SECRET" + "-";
	/**
	 * Pairs by index with the headerValue array each method builds; order and length must match.
	 */
	private String[] headerName = {"AppId","ts","sign","DeviceId","debug"};
	
	/**
	 * 不带参数Get请求
	 * @param context
	 * @param url
	 * @param callBack
	 */
	public void Get(Context context, String url, AjaxCallBack<?> callBack) {
		String ts = System.currentTimeMillis()+"";
        // For ts "1700000000000" the sign is MD5Utils.toMd5 of sign_header followed by
        // "1700000000000".
        String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(context);
        
        String[] headerValue = {appid,ts,sign,deviceId,"true"};
        finalHttp.configTimeout(10 * 1000);
		Log.i(TAG,"Get连接接口地址--->"+FinalHttp.getUrlWithQueryString(url, null));
        for (int i = 0; i < headerName.length; i++) {
        	finalHttp.addHeader(headerName[i], headerValue[i]);
		}
        finalHttp.get(url, callBack);
	}
	
	/**
	 * 不带参数Post请求
	 * @param context
	 * @param url
	 * @param callBack
	 */
	public void Post(Context context, String url, AjaxCallBack<?> callBack) {
		String ts = System.currentTimeMillis()+"";
		String sign = MD5Utils.toMd5(sign_header + ts);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		
		String[] headerValue = {appid,ts,sign,deviceId,"true"};
		finalHttp.configTimeout(10 * 1000);
		Log.i(TAG,"Post连接接口地址--->"+FinalHttp.getUrlWithQueryString(url, null));
		for (int i = 0; i < headerName.length; i++) {
			finalHttp.addHeader(headerName[i], headerValue[i]);
		}
		finalHttp.post(url, callBack);
	}
	
	/**
	 * 带参数Get请求
	 * @param context
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void Get(Context context, String url, AjaxParams params,
			AjaxCallBack<?> callBack) {
		String ts = System.currentTimeMillis()+"";
		String sign = MD5Utils.toMd5(sign_header + ts);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		
		String[] headerValue = {appid,ts,sign,deviceId,"true"};
		finalHttp.configTimeout(10 * 1000);
		// Logs the url with params appended as a query string; the null-params overloads log the
		// bare url.
		Log.i(TAG,"Get连接接口地址--->"+FinalHttp.getUrlWithQueryString(url, params));
		for (int i = 0; i < headerName.length; i++) {
			finalHttp.addHeader(headerName[i], headerValue[i]);
		}
		finalHttp.get(url, params, callBack);
	}
	
	/**
	 * 带参数Post请求
	 * @param context
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void Post(Context context, String url, AjaxParams params,
			AjaxCallBack<?> callBack) {
		String ts = System.currentTimeMillis()+"";
		String sign = MD5Utils.toMd5(sign_header + ts);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		
		String[] headerValue = {appid,ts,sign,deviceId,"true"};
		finalHttp.configTimeout(10 * 1000);
		Log.i(TAG,"Post连接接口地址--->"+FinalHttp.getUrlWithQueryString(url, params));
		for (int i = 0; i < headerName.length; i++) {
			finalHttp.addHeader(headerName[i], headerValue[i]);
		}
		finalHttp.post(url, params, callBack);
	}
	
	public void myPost(Context context, String url, AjaxParams params,
			AjaxCallBack<?> callBack) {
		String ts = System.currentTimeMillis()+"";
		String sign = MD5Utils.toMd5(sign_header + ts);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		
		String[] headerValue = {appid,ts,sign,deviceId,"true"};
		// The only difference from Post is a 5 second timeout, which stays on the shared client
		// until another method sets it back to 10 seconds.
		finalHttp.configTimeout(5 * 1000);
		Log.i(TAG,"Post连接接口地址--->"+FinalHttp.getUrlWithQueryString(url, params));
		for (int i = 0; i < headerName.length; i++) {
			finalHttp.addHeader(headerName[i], headerValue[i]);
		}
		finalHttp.post(url, params, callBack);
	}
}
