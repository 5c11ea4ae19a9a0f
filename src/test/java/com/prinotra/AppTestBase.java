package com.prinotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotra.server.WebServiceStub;
import com.prinotra.utils.PreferenceHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app under Robolectric against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** Starts the stand-in web service, or again after a test stopped it. */
	@Before
	public void startWebService() throws Exception {
		WebServiceStub.start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static PreferenceHelper prefs() {
		return new PreferenceHelper(app());
	}

	static String string(int id) {
		return app().getString(id);
	}

	/**
	 * Takes the next started intent off the queue. Each call returns a later one, or null once
	 * none is left.
	 */
	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int imageRes(Activity activity, int id) {
		// getCreatedFromResId is the resource id the drawable was loaded from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps a view and lets the main looper run until what it started has settled. */
	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		// The result of await is not checked, so this returns after ten seconds even if a request
		// is still awaited.
		Launcher.await(() -> !Launcher.isBusy());
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A GET on the stand-in web service, as another party would make it. */
	static String call(String pathAndQuery) throws Exception {
		// pathAndQuery is appended to BASE_URL as given, so the caller must URL-encode the query.
		try (InputStream in = new URL(Values.BASE_URL + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
