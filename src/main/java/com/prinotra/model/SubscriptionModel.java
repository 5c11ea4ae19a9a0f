/*
 * Holds the success flag and expiry date from a subscription response, decoded by Gson from the
 * success and expire_date keys. Both stay strings, so callers must compare success or parse the
 * date themselves.
 */
package com.prinotra.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class SubscriptionModel implements WebResponse<SubscriptionModel>{
	@SerializedName("success")
	private String success;
	@SerializedName("expire_date")
	private String expire_date;
	@Override
	public int compareTo(SubscriptionModel another) {
		return 0;
	}

	@Override
	public String getCompareField() {
		return null;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getExpire_date() {
		return expire_date;
	}
	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}
}
