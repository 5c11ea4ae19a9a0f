/*
 * Stand-in for the Volley variant this app is written against: an HTTP GET whose body is parsed
 * off the main thread; headers and result, or the error, reach the listeners on the main thread
 * with the request's type.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

	public interface Method {
		int GET = 0;
	}

	private final String mUrl;
	private final Response.Listener<? super T> mListener;
	private final Response.ErrorListener mErrorListener;
	private final int mReqType;

	/**
	 * Only GET is carried out.
	 */
	public Request(int method, String url, Response.Listener<? super T> listener,
			Response.ErrorListener errorListener, int reqType) {
		mUrl = url;
		mListener = listener;
		mErrorListener = errorListener;
		mReqType = reqType;
	}

	protected abstract T parse(byte[] body) throws Exception;

	void perform() {
		Handler main = new Handler(Looper.getMainLooper());
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			int status = connection.getResponseCode();
			if (status >= 400)
				throw new VolleyError("HTTP " + status + " from " + mUrl);
			byte[] body;
			try (InputStream in = connection.getInputStream()) {
				body = in.readAllBytes();
			}
			final Map<String, List<String>> headers = connection.getHeaderFields();
			final T result = parse(body);
			main.post(new Runnable() {
				@Override
				public void run() {
					mListener.onResponseHeaders(headers, mReqType);
					mListener.onResponse(result, mReqType);
				}
			});
		} catch (final Exception e) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (mErrorListener != null)
						mErrorListener.onErrorResponse(e instanceof VolleyError ? (VolleyError) e : new VolleyError(e), mReqType);
				}
			});
		}
	}
}
