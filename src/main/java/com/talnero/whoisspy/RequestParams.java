package com.talnero.whoisspy;

/**
 * Request parameters, as loopj's RequestParams.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	private static final long serialVersionUID = 1L;

}
