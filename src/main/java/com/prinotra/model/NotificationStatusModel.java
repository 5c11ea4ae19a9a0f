package com.prinotra.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Notification on/off result; result is "success" when the status was stored.
 */
public class NotificationStatusModel implements WebResponse<NotificationStatusModel> {
	/**
	 * Gson fills this from the response's "result" field.
	 */
	@SerializedName("result")
	private String result;

	public String getResult() {
		return result;
	}

	@Override
	public int compareTo(NotificationStatusModel another) {
		// All instances compare equal and there is no compare field, so these responses have no
		// ordering.
		return 0;
	}

	@Override
	public String getCompareField() {
		return null;
	}
}
