/*
 * A DELETE request that, unlike the stock one, can carry an entity body, built from a URL string.
 */
package com.evdatix.utils;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * 可以携带请求体的 DELETE 请求
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

	public HttpDeleteWithBody(String url) {
		super();
		setURI(URI.create(url));
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}
}
