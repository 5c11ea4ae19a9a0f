package com.prinotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bdigital.prinotra.R;
import com.prinotra.activities.MainActivity;
import com.prinotra.activities.SplashScreenActivity;
import com.prinotra.server.WebServiceStub;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as its host does here: the stand-in web service, then Robolectric starting the
 * launcher activity, which opens MainActivity; prints what that screen then shows.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		WebServiceStub.start();
		Result result = JUnitCore.runClasses(Host.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Exit status is 0 only when every test passed, so a calling script can check the outcome.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs the main looper, its clock going on, until done holds, for at most ten seconds; tells whether it holds. */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		// Each pass moves the main looper's clock on by 20 ms, then sleeps 20 ms of real time so
		// background threads can post their results. The ten-second limit counts real time, not
		// looper time.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// done is checked only after a step has run, so even a condition that already holds
			// costs one 20 ms step.
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}

	/** Starts SplashScreenActivity and then the activity that it opens, once its requests are answered. */
	public static MainActivity startApp() throws InterruptedException {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// A one-slot array, because the lambda below can only capture effectively final locals.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off Robolectric's queue, so later calls to
		// nextStarted only see activities started after this one.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// Waits for the requests that MainActivity sends on creation.
		await(() -> !isBusy());
		return main;
	}

	/** Tells whether a progress dialog is showing, that is, whether a request is still awaited. */
	public static boolean isBusy() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the newest dialog is checked, so a progress dialog covered by a later alert counts
		// as not busy.
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** The message of the alert shown last, progress dialogs left aside; null when none was shown. */
	public static String alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from newest to oldest. ProgressDialog extends AlertDialog, so it has to be left
		// out explicitly.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog))
				return String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage());
		return null;
	}

	/**
	 * Runs under Robolectric so the Android classes have shadows; main starts it through
	 * JUnitCore.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Host {

		@org.junit.Test
		public void run() throws Exception {
			MainActivity main = startApp();
			System.out.println("Heading: " + text(main, R.id.lblHeading));
			System.out.println("Tabs: " + text(main, R.id.btnQuotes) + " | " + text(main, R.id.btnQuoteOfDay) + " | "
					+ text(main, R.id.btnLoveCards));
			System.out.println("Quote: " + text(main, R.id.lblQuoteOfDay));
			if (alert() != null)
				System.out.println("Alert: " + alert());
		}

		private static CharSequence text(MainActivity main, int id) {
			return ((TextView) main.findViewById(id)).getText();
		}
	}
}
