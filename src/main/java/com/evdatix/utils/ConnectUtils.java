/*
 * Blocking HTTP helpers that send a request with signed headers and return the response body as a
 * string or a bitmap. Each call takes the current time in milliseconds, the MD5Utils hash of the
 * prefix plus that time, and the device key. These go out as AppId, ts, sign and DeviceId headers,
 * with no debug header. Requests go through HttpURLConnection or a new DefaultHttpClient per call,
 * so no connection state is shared. Only a 200 response is read; any other status yields an empty
 * string or a null bitmap, and I/O failures surface as exceptions.
 */
package com.evdatix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 包含各种连接函数
 */
public class ConnectUtils {
    private static String appid = "KYWAndroid";
	
    //签名用的前缀
	private static String sign_header = appid + "_" + "YOUR_SIGN_SECRET" + "-";
	/**
	 * Four names, pairing by index with each method's headerValue array; ApiClientUtil sends a
	 * fifth debug header that these requests lack.
	 */
	private static String[] headerName = {"AppId","ts","sign","DeviceId"};
	
	/**
	 * 请求数据 获取相应字符串
	 * @param context 
	 * @param url_server http服务器地址
	 * @param method 请求方法
	 * @param json 请求数据 json数据字符串
	 * @return
	 * @throws IOException
	 */
	public static String getResponceString1(Context context,String url_server,String method, String json) throws IOException {
		String ts = System.currentTimeMillis()+"";
        String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(context);
        
        String[] headerValue = {appid,ts,sign,deviceId};
		StringBuffer resp = new StringBuffer();
		URL url = new URL(url_server);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		// Connecting and reading each time out after 20 seconds.
		conn.setConnectTimeout(20 * 1000);
		conn.setReadTimeout(20 * 1000);
		conn.setUseCaches(false);
		// Output is enabled for every method, but a body is written only for POST below.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod(method);
        //头部请求
		conn.setRequestProperty("Content-type", "application/json");
		conn.setRequestProperty("Connection", "Keep-Alive");
		for (int i = 0; i < headerName.length; i++) {
			conn.setRequestProperty(headerName[i], headerValue[i]);
		}
		conn.connect();

		OutputStream out=null;
		// The match is case-sensitive: "post" sends no body, and for any method other than "POST"
		// json is not read.
		if ("POST".equals(method)) {
			out=conn.getOutputStream();
			out.write(json.getBytes());
		}
		// getResponseCode completes the request; for a non-200 status resp stays empty and the
		// method returns "".
		if(conn.getResponseCode()==HttpStatus.SC_OK){
	        Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
	        char[] buf = new char[1024];
	        int len = 0;
	        // Appends up to 1024 characters per read until the reader reports end of stream.
	        while ( (len = in.read(buf) ) > 0 ) {
	            resp.append(buf, 0, len);
	        }
	        in.close();
		}
		// The output stream is closed only after the response has been read, and disconnect
		// releases the connection.
		if (out!=null) {
			out.close();
		}
		conn.disconnect();
		return resp.toString();

	}
	/**
	 * 以HttpPost方式获取服务器响应的字符串
	 * @param url_server
	 * @return
	 */
	public static String getResponceString(Context context,String url_server, String method, String json) throws IOException {
		// Always sends a POST with json as a UTF-8 JSON body, whatever method holds; the response
		// is decoded with the charset the server declares.
		String ts = System.currentTimeMillis()+"";
        String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(context);
        
        String[] headerValue = {appid,ts,sign,deviceId};
		StringBuffer resBuf = new StringBuffer();
		
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url_server);
		StringEntity s = new StringEntity(json, "UTF-8");
		s.setContentEncoding("UTF-8");
		s.setContentType("application/json");
        Log.i("PersonInfo", "请求参数转吗输出=="+s+"请求json"+json+"json.toSting"+json);
        
		for (int i = 0; i < headerName.length; i++) {
        	//头部请求
			post.addHeader(headerName[i], headerValue[i]);
		}
		post.setEntity(s);
		
		// Status codes other than 200 return an empty string without reading the entity.
		HttpResponse res = client.execute(post);
		
		if(res.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			//解析响应字符串
			HttpEntity entity = res.getEntity();
			// A response typed "application/json" without a charset parameter gives null here, so
			// it is decoded as UTF-8.
			String charset = EntityUtils.getContentCharSet(entity);
			if (charset == null) {
				charset = "UTF-8";
			}
			Log.i("API", "请求返回输入流"+charset);
			Reader in = new InputStreamReader(entity.getContent(), charset);
			
			Log.i("API", "请求返回输入流"+in);
			char[] buffer = new char[1024];
			
			int len = 0;
			while((len = in.read(buffer))>0){
				resBuf.append(buffer,0,len);
			}
			in.close();
		}
		
		Log.i("API","请求返回输入流"+resBuf.toString());
		
		return resBuf.toString();
	}
	
	/**
	 * Behaves like getResponceString, a POST with a UTF-8 JSON body, and also logs json before
	 * building the entity.
	 */
	public static String getResponceString2(Context context,String url_server, String method, String json) throws IOException {
		String ts = System.currentTimeMillis()+"";
        String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(context);
        
        String[] headerValue = {appid,ts,sign,deviceId};
		StringBuffer resBuf = new StringBuffer();
		
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url_server);
		Log.i("json","json:"+json);
		StringEntity s = new StringEntity(json,"UTF-8");
		s.setContentEncoding("UTF-8");
		s.setContentType("application/json");
        Log.i("PersonInfo", "请求参数转吗输出=="+s+"请求json"+json+"json.toSting"+json);
        
		for (int i = 0; i < headerName.length; i++) {
        	//头部请求
			post.addHeader(headerName[i], headerValue[i]);
		}
		post.setEntity(s);
		
		HttpResponse res = client.execute(post);
		
		if(res.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			//解析响应字符串
			HttpEntity entity = res.getEntity();
			String charset = EntityUtils.getContentCharSet(entity);
			if (charset == null) {
				charset = "UTF-8";
			}
			Log.i("API", "请求返回输入流"+charset);
			Reader in = new InputStreamReader(entity.getContent(), charset);
			
			Log.i("API", "请求返回输入流"+in);
			char[] buffer = new char[1024];
			
			int len = 0;
			while((len = in.read(buffer))>0){
				resBuf.append(buffer,0,len);
			}
			in.close();
		}
		
		Log.i("API","请求返回输入流"+resBuf.toString());
		
		return resBuf.toString();
	}

	/**
	 * 以HttpGet方式获取服务器响应的图片
	 * @param pic_url
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getServerBitmap(Context context,String pic_url) throws IOException {
		String ts = System.currentTimeMillis()+"";
        String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(context);
        
        String[] headerValue = {appid,ts,sign,deviceId};
		Bitmap bitmap = null;
		// A null or empty pic_url returns null without opening a connection.
		if (pic_url!=null&&!pic_url.equals("")) {		
			URL url = new URL(pic_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			
			for (int i = 0; i < headerName.length; i++) {
	        	//头部请求
				conn.setRequestProperty(headerName[i], headerValue[i]);
			}
			
			conn.connect();

			if (conn.getResponseCode() == HttpStatus.SC_OK) {
				InputStream in = conn.getInputStream();
				// decodeStream gives null when the bytes are not a decodable image, so a 200
				// response can still return null.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			
			}
		
			return bitmap;
		}else {
			Log.i("bitmap", "bitmap ulr is null");

			return null;
		}
		
		
	}
	/**
	 * 删除请求
	 * @param url_server
	 * @return
	 * @throws IOException
	 */
	public static String deleteRequest(Context context,String url_server,String json)throws IOException{
		String ts = System.currentTimeMillis()+"";
        String sign = MD5Utils.toMd5(sign_header + ts);
        String deviceId = SystemMsgUtil.getSingleKey(context);
        
        String[] headerValue = {appid,ts,sign,deviceId};
		//创建所需对象
		StringBuffer resBuf = new StringBuffer();
		// The request object takes a UTF-8 JSON entity and the same signed headers as the other
		// helpers.
		HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(url_server);
		
		//设置 httpdelete属性
		httpDelete.setHeader("Content-Type", "application/json; charset=UTF-8");
		httpDelete.setHeader("X-Requested-With","XMLHttpRequest");
		for (int i = 0; i < headerName.length; i++) {
        	//头部请求
			httpDelete.setHeader(headerName[i], headerValue[i]);
		}
		httpDelete.setEntity(new StringEntity(json, "UTF-8"));

		// Timeouts are set through the request's parameters: 20 seconds to connect and 20 seconds
		// of socket inactivity.
		httpDelete.getParams().setParameter("http.connection.timeout", 20 * 1000);
		httpDelete.getParams().setParameter("http.socket.timeout", 20 * 1000);
		//执行httpdelete方法
		HttpResponse response = new DefaultHttpClient().execute(httpDelete);
		Log.i("delete", "请求地址："+url_server);
		Log.i("delete", "请求json："+json);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			//解析响应字符串
			HttpEntity entity = response.getEntity();
			String charset = EntityUtils.getContentCharSet(entity);
			if (charset == null) {
				charset = "UTF-8";
			}
			Log.i("API", "请求返回输入流"+charset);
			Reader in = new InputStreamReader(entity.getContent(), charset);
			
			Log.i("API", "请求返回输入流"+in);
			char[] buffer = new char[1024];
			
			int len = 0;
			while((len = in.read(buffer))>0){
				resBuf.append(buffer,0,len);
			}
			in.close();
		} 
		else {
			// A non-200 status is logged with its code, and the method returns an empty string.
			Log.e("Delete","网络请求失败。错误码："+ response.getStatusLine().getStatusCode());
		}
		
		Log.i("API","请求返回输入流"+resBuf.toString());
		
		return resBuf.toString();
	}
	/**
	* 从输入流中获得内容，并用字符串的返回值
	* 
	* @param is
	* @return
	* @throws Exception
	*/
	public static String getStringFromInputStream(InputStream is) throws Exception {
		// Copies the stream 1024 bytes at a time until read returns -1, closes it, and decodes the
		// bytes with the platform default charset.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] buff = new byte[1024];
		
		int len;
		
		while ((len = is.read(buff)) != -1) {
			baos.write(buff, 0, len);
		}
		
		is.close();
		
		String html = baos.toString();
		
		baos.close();
		
		return html;

	}
	
}
