/*
 * Stand-in for the store's in-app billing helper: what the user owns.
 */
package com.prinotra.inappbilling.utils;

public class Inventory {

	private final Purchase mPurchase;

	Inventory(Purchase purchase) {
		mPurchase = purchase;
	}

	public Purchase getPurchase(String sku) {
		return mPurchase != null && mPurchase.getSku().equals(sku) ? mPurchase : null;
	}
}
