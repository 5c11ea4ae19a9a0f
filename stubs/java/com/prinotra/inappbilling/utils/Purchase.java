/*
 * Stand-in for the store's in-app billing helper: one bought item.
 */
package com.prinotra.inappbilling.utils;

public class Purchase {

	private final String mSku;
	private final String mToken;
	private final long mPurchaseTime;
	private final String mDeveloperPayload;

	public Purchase(String sku, String token, long purchaseTime, String developerPayload) {
		mSku = sku;
		mToken = token;
		mPurchaseTime = purchaseTime;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase(" + mSku + ", " + mToken + ")";
	}
}
