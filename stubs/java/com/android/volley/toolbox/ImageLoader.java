/*
 * Stand-in for the Volley variant this app is written against: fetches and decodes images for
 * NetworkImageView, keeping them in the given cache.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class ImageLoader {

	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	private final RequestQueue mQueue;
	private final ImageCache mCache;

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		mQueue = queue;
		mCache = imageCache;
	}

	void get(final String url, final NetworkImageView view) {
		Bitmap cached = mCache.getBitmap(url);
		if (cached != null) {
			view.onImageLoaded(url, cached);
			return;
		}
		// Each miss starts its own download; Volley's ImageLoader instead merges in-flight
		// requests for one URL and throws when called off the main thread.
		mQueue.add(new Request<Bitmap>(Request.Method.GET, url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap, int reqType) {
				mCache.putBitmap(url, bitmap);
				view.onImageLoaded(url, bitmap);
			}

			@Override
			public void onResponseHeaders(Map<String, List<String>> headers, int reqType) {
			}
		}, null, 0) {
			@Override
			protected Bitmap parse(byte[] body) throws VolleyError {
				Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
				if (bitmap == null)
					throw new VolleyError("not an image: " + url);
				return bitmap;
			}
		});
	}
}
