/*
 * Drives the love cards tab of MainActivity against WebServiceStub. It covers the ad slideshow,
 * the country and operator spinners, and the messaging intent that the send button starts. It also
 * checks the alert shown when the ad request finds no server.
 */
package com.prinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.bdigital.prinotra.R;
import com.prinotra.activities.MainActivity;
import com.prinotra.server.WebServiceStub;

import org.junit.Test;

public class LoveCardsTest extends AppTestBase {

	@Test
	public void slideshowAndOperatorShortCodeReachTheMessagingApp() throws Exception {
		MainActivity main = Launcher.startApp();
		click(main, R.id.btnLoveCards);
		assertEquals(string(R.string.love_cards), text(main, R.id.lblHeading));

		// one slide per ad of stubs/server/data.txt, each showing its image
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper);
		assertEquals(2, flipper.getChildCount());
		assertTrue(Launcher.await(() -> ((ImageView) flipper.getChildAt(1)).getDrawable() != null));

		// the hint is shown at first and keeps the operator spinner hidden
		Spinner country = (Spinner) main.findViewById(R.id.spnCountry);
		Spinner operator = (Spinner) main.findViewById(R.id.spnOperator);
		// Awaiting an always-true condition idles the main looper once for 20 ms, so posted
		// selection changes apply before the spinners are read.
		Launcher.await(() -> true);
		// The country spinner starts on position 5, which holds the hint text instead of a
		// country.
		assertEquals(5, country.getSelectedItemPosition());
		assertEquals(string(R.string.country), country.getSelectedItem());
		assertFalse(shown(main, R.id.spnOperator));

		country.setSelection(2);
		assertTrue(Launcher.await(() -> shown(main, R.id.spnOperator)));
		// Three operators are counted for the third country, yet the selection below shows the
		// operator hint, which sits after them.
		assertEquals(3, operator.getAdapter().getCount());
		assertEquals(string(R.string.umniah), operator.getAdapter().getItem(1));
		Launcher.await(() -> true);
		assertEquals(string(R.string.operator), operator.getSelectedItem());

		operator.setSelection(1);
		Launcher.await(() -> true);
		// address and sms_body are the extras a messaging app reads for the recipient and the
		// text, here the operator's short code and "1".
		click(main, R.id.btnLoveCard);
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("98127", sms.getStringExtra("address"));
		assertEquals("1", sms.getStringExtra("sms_body"));
	}

	@Test
	public void failedAdRequestEndsTheWaitWithAnAlert() throws Exception {
		MainActivity main = Launcher.startApp();
		// The service is stopped after start, so only the ad request fails. AppTestBase starts it
		// again before the next test.
		WebServiceStub.stop();
		click(main, R.id.btnLoveCards);
		// click already waited until no progress dialog was showing, so this shows the failure
		// dismissed it rather than the ten-second wait running out.
		assertFalse(Launcher.isBusy());
		assertEquals(string(R.string.cannot_connect_to_server_try_again), Launcher.alert());
	}
}
