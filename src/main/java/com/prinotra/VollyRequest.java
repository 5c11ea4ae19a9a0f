/*
 * Creates the Volley queue on the first call and returns that same queue afterwards. The method is
 * synchronized so that concurrent first calls cannot create two queues.
 */
package com.prinotra;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Holds the app's one request queue.
 */
public class VollyRequest {

	private static RequestQueue mRequestQueue;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (mRequestQueue == null)
			mRequestQueue = new RequestQueue();
		return mRequestQueue;
	}
}
