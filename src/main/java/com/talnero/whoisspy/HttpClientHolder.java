/*
 * Makes a loopj client whose underlying Apache client runs BasicAuthInterceptor first, at index 0,
 * on every request it sends.
 */
package com.talnero.whoisspy;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The app's shared loopj client, which sends Basic credentials up front through BasicAuthInterceptor.
 */
public class HttpClientHolder extends AsyncHttpClient {

	public HttpClientHolder() {
		((DefaultHttpClient) getHttpClient()).addRequestInterceptor(new BasicAuthInterceptor(this), 0);
	}

}
