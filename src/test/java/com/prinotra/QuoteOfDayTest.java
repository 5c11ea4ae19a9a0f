/*
 * Covers the quote of the day screen. Starting through SplashScreenActivity registers the device
 * and fetches today's quote. A quote stored the same day is reused, while an older one leads to a
 * new fetch. Alerts are checked for an expired subscription, an unknown device, no network, no
 * device token and a stopped server. startMain opens MainActivity directly, skipping the splash
 * and its GCM registration.
 */
package com.prinotra;

import static com.prinotra.Launcher.alert;
import static com.prinotra.Launcher.isBusy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.bdigital.prinotra.R;
import com.prinotra.activities.MainActivity;
import com.prinotra.model.QuoteModel;
import com.prinotra.server.WebServiceStub;
import com.prinotra.utils.DbHandler;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class QuoteOfDayTest extends AppTestBase {

	@Test
	public void startRegistersAndShowsTodaysQuote() throws Exception {
		MainActivity main = Launcher.startApp();

		// startApp goes through the splash, so a GCM id is now stored.
		assertTrue(prefs().getString(Values.Commons.KEY_GCM_ID).length() > 0);
		assertEquals(string(R.string.quote_of_the_day), text(main, R.id.lblHeading));
		List<QuoteModel> stored = DbHandler.getAllQuote();
		assertEquals(1, stored.size());
		// The stored row carries today's date in ISO form; the next test shows that this date
		// decides whether a later tap fetches again.
		assertEquals(LocalDate.now().toString(), stored.get(0).getQuote_date());
		assertEquals(stored.get(0).getQuote_content(), text(main, R.id.lblQuoteOfDay));
		ImageView image = (ImageView) main.findViewById(R.id.imgGraphic);
		// The image loads asynchronously, so the test waits for the drawable instead of checking
		// at once.
		assertTrue(Launcher.await(() -> image.getDrawable() != null));
		assertNull(alert());
	}

	@Test
	public void sameDayShowsStoredQuoteAndEarlierDayFetchesAgain() throws Exception {
		MainActivity main = Launcher.startApp();
		String today = text(main, R.id.lblQuoteOfDay);

		// Only one looper pass follows the tap. The checks below show that the stored quote was
		// reused, no progress dialog was left and no row was added.
		main.findViewById(R.id.btnQuoteOfDay).performClick();
		Launcher.await(() -> true);
		assertEquals(today, text(main, R.id.lblQuoteOfDay));
		assertTrue(!isBusy());
		assertEquals(1, DbHandler.sizeQuoteTable());

		// The stored quote is replaced by one with a past date, so the next tap must fetch. The
		// table then holds the old row plus the new one: 2 rows.
		DbHandler.truncateTable();
		QuoteModel old = new QuoteModel();
		old.setQuote_content("An old quote");
		old.setQuote_date("2020-01-01");
		DbHandler.addQuote(old);
		click(main, R.id.btnQuoteOfDay);
		// The text matches the one from start, so the new fetch shows the same quote.
		assertEquals(today, text(main, R.id.lblQuoteOfDay));
		assertEquals(2, DbHandler.sizeQuoteTable());
	}

	@Test
	public void expiredSubscriptionShowsItsAlertAndStoresNothing() throws Exception {
		MainActivity main = Launcher.startApp();
		// Sets this device's purchase date far in the past on the service, so its subscription
		// counts as expired.
		call("subscription?device_token=" + prefs().getString(Values.Commons.KEY_GCM_ID) + "&purchase_date=2020-01-01");
		// Emptied so that the tap must request a quote instead of reusing today's row.
		DbHandler.truncateTable();

		click(main, R.id.btnQuoteOfDay);
		assertEquals(string(R.string.your_subscription_is_expired), alert());
		assertEquals(0, DbHandler.sizeQuoteTable());
	}

	@Test
	public void unknownDeviceGetsTheNotReceivedAlert() throws Exception {
		// An id the service never registered, with device data marked as sent, so the quote
		// request goes out for a device the service does not know.
		prefs().addString(Values.Commons.KEY_GCM_ID, "never-registered");
		prefs().addString(Values.BundleData.KEY_DEVICE_DATA_SUBMITTED, "data submitted");
		startMain();
		assertEquals(string(R.string.not_received_try_later_again), alert());
	}

	@Test
	public void offlineAsksToConnect() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, NetworkHelper.isOnline returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
		startMain();
		assertEquals(string(R.string.please_connect_to_internet), alert());
	}

	@Test
	public void withoutDeviceTokenTheServerCannotBeReached() throws Exception {
		// No GCM id is stored, since the splash is skipped, so sending device data fails and its
		// flag stays empty.
		startMain();
		assertEquals(string(R.string.cannot_connect_to_server_try_again), alert());
		assertEquals("", prefs().getString(Values.BundleData.KEY_DEVICE_DATA_SUBMITTED));

		// Kept to prove that the second start shows a new alert rather than the first alert being
		// read again.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// Even with the device data step marked as done, the request without a token fails with
		// the same alert.
		prefs().addString(Values.BundleData.KEY_DEVICE_DATA_SUBMITTED, "data submitted");
		startMain();
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(string(R.string.cannot_connect_to_server_try_again), alert());
	}

	@Test
	public void failedRequestEndsTheWaitWithAnAlert() throws Exception {
		// The service is stopped before start, so the first request already fails. AppTestBase
		// starts it again for the next test.
		WebServiceStub.stop();
		startMain();
		assertFalse(isBusy());
		assertEquals(string(R.string.cannot_connect_to_server_try_again), alert());
	}

	/**
	 * Starts MainActivity without the splash, so no GCM registration happens, then waits until no
	 * progress dialog is showing.
	 */
	private static MainActivity startMain() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Launcher.await(() -> !isBusy());
		return main;
	}
}
