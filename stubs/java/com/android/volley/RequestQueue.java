/*
 * Stand-in for the Volley variant this app is written against: each request runs on a worker
 * thread and its answer comes back on the main thread.
 */
package com.android.volley;

public class RequestQueue {

	public <T> Request<T> add(final Request<T> request) {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				request.perform();
			}
		}, "volley-worker");
		worker.setDaemon(true);
		worker.start();
		return request;
	}
}
