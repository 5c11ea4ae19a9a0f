/*
 * isOnline reports whether ConnectivityManager has an active, connected network.
 * prepareParameterizedGetUrl builds GET urls with URL-encoded query parameters.
 */
package com.prinotra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

public class NetworkHelper {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When no network is active this is null, which reads as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Appends the parameters as a URL-encoded query; without parameters the url stays as it is.
	 */
	public static String prepareParameterizedGetUrl(String url, List<NameValuePair> params) {
		// A null list returns url as given. An empty list also leaves it unchanged, because the
		// loop never runs.
		if (params == null)
			return url;
		StringBuilder builder = new StringBuilder(url);
		for (NameValuePair param : params) {
			// The first parameter gets '?' because nothing has been appended yet, and later ones
			// get '&'. Form encoding in UTF-8 turns a space into '+' and '&' into %26.
			builder.append(builder.length() == url.length() ? '?' : '&')
					.append(URLEncoder.encode(param.getName(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		}
		return builder.toString();
	}
}
