/*
 * Stand-in for the Volley variant this app is written against: a GET whose JSON array body Gson
 * turns into an array of the given class.
 */
package com.android.volley.extensions;

import com.android.volley.Response;

public class EntityArrayRequest<T> extends EntityRequest<T[]> {

	public EntityArrayRequest(int method, String url, Response.Listener<? super T[]> listener,
			Response.ErrorListener errorListener, int reqType, Class<T[]> clazz) {
		super(method, url, listener, errorListener, reqType, clazz);
	}
}
