/*
 * Stand-in for the afinal library's FinalHttp, which no registry here serves: written from the
 * app's calls only. Real HTTP with HttpURLConnection on a thread of its own, sending the headers
 * added so far and the configured timeout; the callback runs on the main thread, onSuccess with
 * the body as a String, onFailure with the HTTP status or the exception.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int timeout = 10 * 1000;

	public synchronized void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public synchronized void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params == null || params.getParamString().isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + params.getParamString();
	}

	public void get(String url, AjaxCallBack<?> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("GET", getUrlWithQueryString(url, params), null, callBack);
	}

	public void post(String url, AjaxCallBack<?> callBack) {
		post(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("POST", url, params == null ? "" : params.getParamString(), callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final String method, final String url, final String body, AjaxCallBack<?> callBack) {
		final AjaxCallBack<Object> back = (AjaxCallBack<Object>) callBack;
		final Map<String, String> sent;
		final int wait;
		synchronized (this) {
			sent = new LinkedHashMap<String, String>(headers);
			wait = timeout;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(wait);
					conn.setReadTimeout(wait);
					conn.setRequestMethod(method);
					for (Map.Entry<String, String> header : sent.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					final int status = conn.getResponseCode();
					if (status / 100 != 2) {
						final String message = conn.getResponseMessage();
						main.post(new Runnable() {
							public void run() {
								back.onFailure(new IOException("HTTP " + status), status, message);
							}
						});
						return;
					}
					final String text = read(conn.getInputStream());
					main.post(new Runnable() {
						public void run() {
							back.onSuccess(text);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							back.onFailure(e, 0, e.toString());
						}
					});
				}
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
