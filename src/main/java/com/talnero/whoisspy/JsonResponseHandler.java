/*
 * Base callback that turns HTTP responses into models of the subclass's type argument T. Raw bytes
 * are decoded with the handler's charset, logged and saved when non-empty, then passed to the
 * string overload. That overload parses them with GsonHelper and hands a non-null result to
 * handleResult. Failures go only to handleFailure, which logs and never calls handleResult.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.apache.http.Header;

public abstract class JsonResponseHandler<T extends BaseModel> extends
		AsyncResponseHandler {
	private Context context;
	private String url;
	private RequestParams params;

	public JsonResponseHandler(Context context, String url, RequestParams params) {
		// Keeps the application context rather than the caller's own.
		this.context = context.getApplicationContext();
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public RequestParams getParams() {
		return params;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		String responseString = getResponseString(responseBytes, getCharset());
		if (!TextUtils.isEmpty(responseString)) {
			DebugLog.info(responseString);
			DebugLog.saveToSdcard(responseString);
		}
		onSuccess(statusCode, headers, responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable error) {
		handleFailure(statusCode, responseString, error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// parse into the concrete model type given by the subclass
		Type type = ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		// T is read from the generic superclass, so the concrete class must directly extend
		// JsonResponseHandler with a real type. For example, new
		// JsonResponseHandler<PackList>(...) {} parses into PackList. A type-variable argument or
		// a raw superclass makes these casts fail.
		BaseModel model = (BaseModel) GsonHelper.fromJson(responseString, (Class) type);
		if (model != null) {
			handleResult((T) model);
		}
	}

	protected void handleFailure(int statusCode, String responseString,
			Throwable error) {
		if (statusCode == 0 && (error instanceof SocketTimeoutException)) {
		}

		// Logs the body when present, then the status code, then the exception.
		if (!TextUtils.isEmpty(responseString)) {
			DebugLog.error(responseString);
		}

		DebugLog.error("statusCode="+statusCode);

		if (error != null) {
			DebugLog.logException(error);
		}
	}

	public abstract void handleResult(T model);
}
