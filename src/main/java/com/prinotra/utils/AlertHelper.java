package com.prinotra.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with an OK button.
 */
public class AlertHelper {

	public static void Alert(String message, Context context) {
		Alert(null, message, context);
	}

	/**
	 * A null title gives a dialog without a title. The OK button has no listener and only
	 * dismisses. The context has to be able to show a window, such as an activity.
	 */
	public static void Alert(String title, String message, Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
