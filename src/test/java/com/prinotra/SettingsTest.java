/*
 * Drives MainActivity's settings screen under Robolectric against WebServiceStub: each test taps
 * the notification or language image and checks the alert, the drawable shown and the stored
 * preference. The notification cases cover an accepted, a refused and a failed service answer, and
 * one that arrives after the activity is destroyed.
 */
package com.prinotra;

import static com.prinotra.Launcher.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bdigital.prinotra.R;
import com.prinotra.activities.MainActivity;
import com.prinotra.server.WebServiceStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTestBase {

	/**
	 * Goes through the quotes screen and asserts the heading, so a test fails here if navigation
	 * to settings breaks.
	 */
	private static MainActivity openSettings() throws Exception {
		MainActivity main = Launcher.startApp();
		click(main, R.id.btnQuotes);
		click(main, R.id.imgSettingsUp);
		assertEquals(string(R.string.settings), text(main, R.id.lblHeading));
		return main;
	}

	@Test
	public void notificationToggleSendsOffThenOnAndFlipsOnSuccess() throws Exception {
		MainActivity main = openSettings();
		assertEquals(R.drawable.notification_on_button_english, imageRes(main, R.id.imgNotification));

		// WebServiceStub accepts status 0 or 1 only from a device that DeviceData registered, so
		// this tap should be accepted and flip the image to off.
		click(main, R.id.imgNotification);
		assertEquals(string(R.string.notifications_are_set_off), alert());
		assertEquals(R.drawable.notification_off_button_english, imageRes(main, R.id.imgNotification));

		click(main, R.id.imgNotification);
		assertEquals(string(R.string.notifications_are_set_on), alert());
		assertEquals(R.drawable.notification_on_button_english, imageRes(main, R.id.imgNotification));
	}

	@Test
	public void refusedToggleKeepsTheState() throws Exception {
		MainActivity main = openSettings();
		// WebServiceStub answers failure for a token that DeviceData never registered, so the
		// toggle must stay on; only that some alert appears is checked.
		prefs().addString(Values.Commons.KEY_GCM_ID, "never-registered");

		click(main, R.id.imgNotification);
		assertNotNull(alert());
		assertEquals(R.drawable.notification_on_button_english, imageRes(main, R.id.imgNotification));
	}

	@Test
	public void failedToggleEndsTheWaitWithAnAlertAndKeepsTheState() throws Exception {
		MainActivity main = openSettings();
		// With the server gone the connection fails, and the Request stub posts a VolleyError to
		// the main thread; the busy state must end there too.
		WebServiceStub.stop();

		click(main, R.id.imgNotification);
		assertFalse(Launcher.isBusy());
		assertEquals(string(R.string.notification_settings_try_later), alert());
		assertEquals(R.drawable.notification_on_button_english, imageRes(main, R.id.imgNotification));
	}

	@Test
	public void answerAfterTheScreenIsGoneIsDropped() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Launcher.await(() -> !Launcher.isBusy());
		// Opens settings straight from the first screen, not through the quotes screen that
		// openSettings uses.
		click(controller.get(), R.id.imgSettingsUp);

		controller.get().findViewById(R.id.imgNotification).performClick();
		controller.pause().stop().destroy();
		// The RequestQueue stub names its workers volley-worker, and each posts its answer before
		// it ends, so once none is alive the answer waits in the main looper; the test has no
		// assertion and fails only if running that answer throws.
		Launcher.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("volley-worker")));
		// Runs the answer that the worker posted to the main thread; it must not reach the gone screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void languageSwitchesAtOnceAndBack() throws Exception {
		MainActivity main = openSettings();
		String english = text(main, R.id.btnQuotes);

		click(main, R.id.imgLanguage);
		assertEquals("ar", prefs().getString(Values.Commons.KEY_LANGUAGE));
		assertEquals("الإعدادات", text(main, R.id.lblHeading));
		assertEquals("رسائل", text(main, R.id.btnQuotes));
		assertEquals("بطاقات الحب", text(main, R.id.btnLoveCards));
		assertEquals("الإشعارات", text(main, R.id.lblNotification));
		assertEquals("اللغة", text(main, R.id.lblLanguage));
		// Arabic uses the drawables without the _english suffix.
		assertEquals(R.drawable.language_ksa, imageRes(main, R.id.imgLanguage));
		assertEquals(R.drawable.notification_on_button, imageRes(main, R.id.imgNotification));
		assertEquals(R.drawable.more_quotes_icon, imageRes(main, R.id.imgMoreQuotes));

		click(main, R.id.imgLanguage);
		assertEquals("en", prefs().getString(Values.Commons.KEY_LANGUAGE));
		assertEquals(english, text(main, R.id.btnQuotes));
		assertEquals(R.drawable.language_english, imageRes(main, R.id.imgLanguage));
		assertEquals(R.drawable.more_quotes_icon_english, imageRes(main, R.id.imgMoreQuotes));
	}
}
