package com.talnero.whoisspy;

/**
 * Request parameters, as loopj's RequestParams.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

}
