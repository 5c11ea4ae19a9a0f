/*
 * Stand-in for the Volley variant this app is written against: a GET whose JSON body Gson turns
 * into the given class.
 */
package com.android.volley.extensions;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class EntityRequest<T> extends Request<T> {

	private final Class<T> mClass;

	public EntityRequest(int method, String url, Response.Listener<? super T> listener,
			Response.ErrorListener errorListener, int reqType, Class<T> clazz) {
		super(method, url, listener, errorListener, reqType);
		mClass = clazz;
	}

	@Override
	protected T parse(byte[] body) {
		return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), mClass);
	}
}
