/*
 * Stand-in for Google Play services' GCM client (the push service; not served here). register()
 * gives an id made once for this install; getMessageType() reads the type a GCM intent carries.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}

	/**
	 * Unlike GCM, which asks Google's servers, this stub makes the id as a local UUID.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0)
			throw new IOException("no sender id");
		SharedPreferences prefs = mContext.getSharedPreferences("gcm", Context.MODE_PRIVATE);
		String regId = prefs.getString("registration_id", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString();
			prefs.edit().putString("registration_id", regId).commit();
		}
		return regId;
	}
}
