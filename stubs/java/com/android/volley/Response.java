/*
 * Stand-in for the Volley variant this app is written against (no registry serves it): listeners
 * that are handed the request type with every answer.
 */
package com.android.volley;

import java.util.List;
import java.util.Map;

public class Response {

	public interface Listener<T> {
		void onResponse(T response, int reqType);

		void onResponseHeaders(Map<String, List<String>> headers, int reqType);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error, int reqType);
	}
}
