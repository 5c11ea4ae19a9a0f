/*
 * Stand-in for the store's in-app billing helper. The store is not here, so it answers unpaid:
 * setup succeeds, the inventory holds no purchase and a purchase flow ends in a failure result.
 * Only a test's own call to grantPurchaseForTest makes it report a purchase.
 */
package com.prinotra.inappbilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final String ITEM_TYPE_SUBS = "subs";

	private static Purchase sGranted;
	private boolean mSetupDone;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * For tests only: the store then reports this purchase (null takes it back).
	 */
	public static void grantPurchaseForTest(Purchase purchase) {
		sGranted = purchase;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public boolean subscriptionsSupported() {
		return mSetupDone;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), new Inventory(sGranted));
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (sGranted != null && sGranted.getSku().equals(sku))
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), sGranted);
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item not bought: no store here"), null);
	}

	/**
	 * Always false in this stub, unlike the real helper, which claims results that carry its own
	 * purchase request code and finishes the purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mSetupDone = false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
}
