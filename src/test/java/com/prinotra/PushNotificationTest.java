/*
 * Sends GCM receive broadcasts to the app and checks what is handled. A plain message is stored as
 * a notification row and posted as a system notification whose tap target is SplashScreenActivity.
 * Messages typed as deleted or as a send error leave both the table and the notification manager
 * empty.
 */
package com.prinotra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bdigital.prinotra.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prinotra.activities.SplashScreenActivity;
import com.prinotra.utils.DbHandler;

import org.junit.Test;

public class PushNotificationTest extends AppTestBase {

	private static Intent gcmMessage(String message) {
		// Imitates a GCM delivery: the RECEIVE action carrying message and date extras, which the
		// stored row and the notification text are checked against.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("date", "2026-12-12");
	}

	@Test
	public void messageIsStoredAndPostedOpeningTheSplash() throws Exception {
		app().sendBroadcast(gcmMessage("Thinking of you"));
		// One pass of the main looper lets the broadcast be delivered before the checks run.
		Launcher.await(() -> true);

		assertEquals(1, DbHandler.getAllNotifications().size());
		assertEquals("Thinking of you", DbHandler.getAllNotifications().get(0).getMsg());
		assertEquals("2026-12-12", DbHandler.getAllNotifications().get(0).getDate());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// This is the first notification posted in this test, because each Robolectric test starts
		// from a fresh application.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(string(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals("Thinking of you", shadowOf(notification).getContentText());
		// The PendingIntent's saved intent names the activity that tapping the notification would
		// start.
		assertEquals(SplashScreenActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void sendErrorsAndDeletedMessagesAreIgnored() throws Exception {
		// The same receive action with message_type set; both types must be dropped before
		// anything is stored or posted.
		app().sendBroadcast(gcmMessage("lost").putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED));
		app().sendBroadcast(gcmMessage("lost").putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR));
		Launcher.await(() -> true);

		assertEquals(0, DbHandler.getAllNotifications().size());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}
}
