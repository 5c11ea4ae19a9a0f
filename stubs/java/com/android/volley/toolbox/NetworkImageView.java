/*
 * Stand-in for the Volley variant this app is written against: an ImageView that shows the image
 * at a URL once the ImageLoader has it.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

	private String mUrl;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		mUrl = url;
		setImageDrawable(null);
		if (url != null && url.length() > 0)
			imageLoader.get(url, this);
	}

	void onImageLoaded(String url, Bitmap bitmap) {
		if (url.equals(mUrl))
			setImageBitmap(bitmap);
	}
}
