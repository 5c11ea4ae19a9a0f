/*
 * Stand-in for the Volley variant this app is written against: a model parsed from a response.
 */
package com.android.volley.extensions;

public interface WebResponse<T> extends Comparable<T> {

	String getCompareField();
}
