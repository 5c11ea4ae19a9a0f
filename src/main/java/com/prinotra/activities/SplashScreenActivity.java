package com.prinotra.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prinotra.Values;
import com.prinotra.receiver.GcmBroadcastReceiver;
import com.prinotra.utils.PreferenceHelper;

import java.io.IOException;

/**
 * Launcher. Registers the device with GCM once, keeping the id under KEY_GCM_ID for the web
 * service calls, then opens MainActivity.
 */
public class SplashScreenActivity extends Activity {

	private PreferenceHelper mPrefHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefHelper = new PreferenceHelper(this);
		// An unset key reads as empty, so any stored id, even one from an earlier run, skips
		// registration.
		if (mPrefHelper.getString(Values.Commons.KEY_GCM_ID).length() > 0) {
			openMain();
			return;
		}
		final Context context = getApplicationContext();
		// The GCM register call blocks on the network, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String regId = "";
				try {
					regId = GoogleCloudMessaging.getInstance(context).register(GcmBroadcastReceiver.SENDER_ID);
				} catch (IOException e) {
					// On failure regId stays empty and an empty id is stored. The next launch
					// fails the length check and registers again.
					Log.e(Values.Commons.KEY_LOG, "GCM registration failed", e);
				}
				final String gcmId = regId;
				// The preference write and the activity start go back to the UI thread. openMain
				// must come after the write so that MainActivity finds the id.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPrefHelper.addString(Values.Commons.KEY_GCM_ID, gcmId);
						openMain();
					}
				});
			}
		}).start();
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
