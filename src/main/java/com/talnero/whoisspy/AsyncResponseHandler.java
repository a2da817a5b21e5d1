package com.talnero.whoisspy;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * Response handler that receives the body as text, as loopj's TextHttpResponseHandler.
 */
public abstract class AsyncResponseHandler extends TextHttpResponseHandler {

}
