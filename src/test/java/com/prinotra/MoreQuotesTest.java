/*
 * Covers the subscribe button of MoreQuotesActivity through IabHelper's test purchase hook. With
 * no granted purchase it ends in the billing alert. A purchase for this device is thanked,
 * disables the button and stores an expiry. A purchase carrying another device's id is refused.
 */
package com.prinotra;

import static com.prinotra.Launcher.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.bdigital.prinotra.R;
import com.prinotra.activities.MainActivity;
import com.prinotra.activities.MoreQuotesActivity;
import com.prinotra.inappbilling.utils.IabHelper;
import com.prinotra.inappbilling.utils.Purchase;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreQuotesTest extends AppTestBase {

	/**
	 * The Android id the activities see. Purchases carry a device id as their last argument, and
	 * the refused case passes a different one.
	 */
	private static final String DEVICE = "device-42";

	@After
	public void takeBackPurchase() {
		// Clears the granted purchase so that it cannot carry over into the next test.
		IabHelper.grantPurchaseForTest(null);
	}

	private static MoreQuotesActivity openMoreQuotes() throws Exception {
		// The id is set before the app starts, so the activities read this value.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		MainActivity main = Launcher.startApp();
		click(main, R.id.imgMoreQuotes);
		Intent intent = nextStarted();
		assertEquals(MoreQuotesActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started intents, so the activity is built from the recorded
		// intent.
		return Robolectric.buildActivity(MoreQuotesActivity.class, intent).setup().get();
	}

	@Test
	public void subscribeWithoutPaymentEndsInTheBillingAlert() throws Exception {
		MoreQuotesActivity more = openMoreQuotes();
		click(more, R.id.clickButton);
		assertEquals(string(R.string.problem_setting_up_in_app_billing), alert());
		assertTrue(more.findViewById(R.id.clickButton).isEnabled());
		assertEquals("", prefs().getString(Values.Commons.KEY_PURCHASE_EXPIRY_DATE));
	}

	@Test
	public void grantedPurchaseIsThankedReportedAndItsExpiryStored() throws Exception {
		LocalDate bought = LocalDate.now().minusDays(3);
		// Bought three days ago at noon local time, so the conversion through the system zone
		// keeps the same calendar day.
		IabHelper.grantPurchaseForTest(new Purchase("love_quotes", "purchase-token",
				bought.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), DEVICE));
		MoreQuotesActivity more = openMoreQuotes();

		click(more, R.id.clickButton);
		assertEquals(string(R.string.thank_you_for_subscribing), alert());
		assertFalse(more.findViewById(R.id.clickButton).isEnabled());
		// The stored expiry is the purchase day plus 30 days, in LocalDate's yyyy-MM-dd form.
		assertEquals(bought.plusDays(30).toString(), prefs().getString(Values.Commons.KEY_PURCHASE_EXPIRY_DATE));
	}

	@Test
	public void purchaseMadeForAnotherDeviceIsRefused() throws Exception {
		// The purchase is made now but for "other-device", so only the device id differs from the
		// thanked case.
		IabHelper.grantPurchaseForTest(new Purchase("love_quotes", "purchase-token", System.currentTimeMillis(), "other-device"));
		MoreQuotesActivity more = openMoreQuotes();

		click(more, R.id.clickButton);
		assertEquals(string(R.string.problem_setting_up_in_app_billing), alert());
		assertTrue(more.findViewById(R.id.clickButton).isEnabled());
	}
}
