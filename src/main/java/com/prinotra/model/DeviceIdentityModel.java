package com.prinotra.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Device registration result; result is "true" when the device was recorded.
 */
public class DeviceIdentityModel implements WebResponse<DeviceIdentityModel> {
	/**
	 * Gson fills this from the response's "result" field.
	 */
	@SerializedName("result")
	private String result;

	public String getResult() {
		return result;
	}

	@Override
	public int compareTo(DeviceIdentityModel another) {
		// All instances compare equal and there is no compare field, so these responses have no
		// ordering.
		return 0;
	}

	@Override
	public String getCompareField() {
		return null;
	}
}
