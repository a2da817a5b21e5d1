/*
 * Sends requests through one shared static HttpClientHolder. The JsonResponseHandler supplies the
 * URL and params and also receives the callbacks. The request URL is logged after each call is
 * issued.
 */
package com.talnero.whoisspy;

public class HttpHelper {
	private static final HttpClientHolder client = new HttpClientHolder();

	static {
		// Set once in the static initializer as 15 * 1000 = 15000, so it applies to every request
		// from both methods.
		client.setTimeout(15 * 1000);
	}

	public static void sendGet(JsonResponseHandler handler) {
		client.get(handler.getUrl(), handler.getParams(), handler);
		// With params, the logged URL includes their query string. Otherwise the bare URL is
		// logged.
		if (handler.getParams() != null) {
			DebugLog.info(HttpClientHolder.getUrlWithQueryString(false, handler.getUrl(), handler.getParams()));
		} else {
			DebugLog.info(handler.getUrl());
		}
	}

	public static void sendPost(JsonResponseHandler handler) {
		client.post(handler.getUrl(), handler.getParams(), handler);
		if (handler.getParams() != null) {
			DebugLog.info(HttpClientHolder.getUrlWithQueryString(false, handler.getUrl(), handler.getParams()));
		} else {
			DebugLog.info(handler.getUrl());
		}
	}

}
