/*
 * Checks sharing of a quote under Robolectric: the share image swaps the quote text for a bar of
 * share buttons on MainActivity and on ShareActivity, and the WhatsApp, message and mail buttons
 * each start an intent that carries the quote. The list test also checks that love messages appear
 * newest first and that tapping one opens ShareActivity with that quote.
 */
package com.prinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.bdigital.prinotra.R;
import com.prinotra.activities.MainActivity;
import com.prinotra.activities.ShareActivity;
import com.prinotra.model.QuoteModel;
import com.prinotra.utils.DbHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

	@Test
	public void shareIconTogglesTheBarAndEachButtonSendsTheQuote() throws Exception {
		MainActivity main = Launcher.startApp();
		String quote = text(main, R.id.lblQuoteOfDay);

		click(main, R.id.imgShare);
		assertTrue(shown(main, R.id.llshare));
		assertFalse(shown(main, R.id.lblQuoteOfDay));
		// Hiding the label must leave its text unchanged, since assertSharing expects that text in
		// every intent.
		assertEquals(quote, text(main, R.id.lblQuoteOfDay));
		assertSharing(main, quote);

		click(main, R.id.imgShare);
		assertFalse(shown(main, R.id.llshare));
		assertTrue(shown(main, R.id.lblQuoteOfDay));
	}

	@Test
	public void loveMessagesListNewestFirstAndOpenTheTappedOneToShare() throws Exception {
		MainActivity main = Launcher.startApp();
		String today = text(main, R.id.lblQuoteOfDay);
		QuoteModel newer = new QuoteModel();
		newer.setQuote_content("Newest message");
		newer.setQuote_image(Values.BASE_URL + "images/heart.png");
		// A second stored quote, added after the daily one, so it is expected at the top of the
		// list.
		DbHandler.addQuote(newer);

		click(main, R.id.btnQuotes);
		assertEquals(string(R.string.love_messages), text(main, R.id.lblHeading));
		ListView list = (ListView) main.findViewById(R.id.lstQuotes);
		assertTrue(Launcher.await(() -> list.getChildCount() == 2));
		assertEquals("Newest message", text(list.getChildAt(0), R.id.lblQuoteRow1));
		// The second row is read through lblQuoteRow2, so it is expected to use a different label
		// id than the first row.
		assertEquals(today, text(list.getChildAt(1), R.id.lblQuoteRow2));
		assertEquals("Newest message", ((QuoteModel) list.getItemAtPosition(0)).getQuote_content());
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.imgQuoteRow1);
		assertTrue(Launcher.await(() -> image.getDrawable() != null));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Robolectric records a started activity instead of launching it, so ShareActivity is
		// built by hand from the recorded intent.
		Intent intent = nextStarted();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		Launcher.await(() -> true);
		assertEquals("Newest message", text(share, R.id.lblQuoteOfDay));
		ImageView shown = (ImageView) share.findViewById(R.id.imgGraphic);
		assertTrue(Launcher.await(() -> shown.getDrawable() != null));
		assertFalse(shown(share, R.id.llshare));

		click(share, R.id.imgShare);
		assertTrue(shown(share, R.id.llshare));
		assertSharing(share, "Newest message");
		click(share, R.id.imgShare);
		assertFalse(shown(share, R.id.llshare));
	}

	/**
	 * Call this once per test: the first WhatsApp tap expects the not-installed toast, and the
	 * package installed after it stays installed for the rest of the test.
	 */
	private static void assertSharing(Activity activity, String quote) throws Exception {
		click(activity, R.id.btnWhatsapp);
		assertEquals(string(R.string.install_whatsapp_to_share), ShadowToast.getTextOfLatestToast());
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(app().getPackageManager()).installPackage(whatsapp);
		click(activity, R.id.btnWhatsapp);
		// ACTION_CHOOSER wraps the real send intent in EXTRA_INTENT, which must target WhatsApp
		// and carry the quote as EXTRA_TEXT.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals(quote, sent.getStringExtra(Intent.EXTRA_TEXT));

		click(activity, R.id.btnMessage);
		Intent sms = nextStarted();
		// The message button is expected to open an SMS view intent with the quote in the sms_body
		// extra.
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(quote, sms.getStringExtra("sms_body"));

		click(activity, R.id.btnMail);
		// Mail also goes through a chooser; message/rfc822 is the MIME type of an email.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(quote, mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
