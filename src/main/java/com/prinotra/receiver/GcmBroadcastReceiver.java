/*
 * Receives Google Cloud Messaging broadcasts, stores each ordinary message and its date in the
 * local notification table, then posts a system notification that opens the splash screen when
 * tapped. onReceive saves the context in a field before it calls notifyMessage, which depends on
 * that field.
 */
package com.prinotra.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bdigital.prinotra.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prinotra.activities.SplashScreenActivity;
import com.prinotra.model.NotificationModel;
import com.prinotra.utils.DbHandler;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private NotificationManager notify;
	public static final int NOTIFICATION_ID = 1;
	private NotificationCompat.Builder build;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("TAG", "Broadcast Received");
		this.context = context;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		String messageType = gcm.getMessageType(intent);

		// Send-error and deleted-message broadcasts are ignored. Every other type is handled as a
		// message whose extras carry the message and date values.
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
				.equals(messageType)) {

		} else {
			Log.v("TAG", "Broadcast Received" + intent.getExtras().toString());
			notifyMessage(intent.getExtras());
		}
	}

	@SuppressWarnings("deprecation")
	private void notifyMessage(Bundle bundle) {
		String msg = bundle.getString("message");
		String date = bundle.getString("date");
		NotificationModel notif = new NotificationModel();
		notif.setDate(date);
		notif.setMsg(msg);
		// The row is written before the notification is built, so the message is already stored if
		// building or posting the notification throws.
		DbHandler.addNotification(notif);
		notify = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, SplashScreenActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				0);
		build = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg).setAutoCancel(true);
		build.setContentIntent(pIntent);
		// Every notification uses the same id 1, so a new message replaces the one already shown
		// instead of stacking beside it.
		notify.notify(NOTIFICATION_ID, build.build());
	}
}
