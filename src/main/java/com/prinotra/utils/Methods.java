package com.prinotra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Stateless static helpers.
 */
public class Methods {

	/**
	 * Checks if is package exists or not.
	 *
	 * @param targetPackage
	 *            the target package
	 * @return true, if is package exists
	 */
	public static boolean isPackageExists(String targetPackage, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * ANDROID_ID may be null, and a factory reset changes it.
	 */
	public static String getUniqueId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
}
