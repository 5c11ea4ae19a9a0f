/*
 * Stand-in for the Volley variant this app is written against: a failed request.
 */
package com.android.volley;

public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
