/*
 * Exercises DbHandler's quote and notification storage in a single test. Rows are added, listed in
 * insertion order with each field read back, and counted; one notification is deleted; both tables
 * are emptied; then id numbering is checked after the emptying.
 */
package com.prinotra;

import static org.junit.Assert.assertEquals;

import com.prinotra.model.NotificationModel;
import com.prinotra.model.QuoteModel;
import com.prinotra.utils.DbHandler;

import java.util.List;

import org.junit.Test;

public class DbHandlerTest extends AppTestBase {

	/**
	 * Title and image are derived from content, so the fields read back can be told apart from row
	 * to row.
	 */
	private static QuoteModel quote(String content, String date) {
		QuoteModel quote = new QuoteModel();
		quote.setQuote_title("title " + content);
		quote.setQuote_image("image " + content);
		quote.setQuote_date(date);
		quote.setQuote_content(content);
		return quote;
	}

	private static NotificationModel notification(String msg) {
		NotificationModel notification = new NotificationModel();
		notification.setDate("2026-12-12");
		notification.setMsg(msg);
		return notification;
	}

	@Test
	public void quotesAndNotificationsAreStoredListedCountedDeletedAndTruncated() {
		long first = DbHandler.addQuote(quote("first", "2026-12-11"));
		DbHandler.addQuote(quote("second", "2026-12-12"));
		List<QuoteModel> quotes = DbHandler.getAllQuote();
		assertEquals(2, DbHandler.sizeQuoteTable());
		// getAllQuote lists rows in insertion order, so index 0 is the first row added and its id
		// equals the value addQuote returned.
		assertEquals(first, quotes.get(0).getId());
		assertEquals("title first", quotes.get(0).getQuote_title());
		assertEquals("image first", quotes.get(0).getQuote_image());
		assertEquals("2026-12-11", quotes.get(0).getQuote_date());
		assertEquals("second", quotes.get(1).getQuote_content());

		DbHandler.addNotification(notification("one"));
		DbHandler.addNotification(notification("two"));
		// Deletes the older notification, "one", through the App's database instance, which leaves
		// "two".
		App.getDb().deleteNotification(DbHandler.getAllNotifications().get(0));
		List<NotificationModel> notifications = DbHandler.getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals("two", notifications.get(0).getMsg());

		// One call empties both the quote table and the notification table.
		DbHandler.truncateTable();
		assertEquals(0, DbHandler.sizeQuoteTable());
		assertEquals(0, DbHandler.getAllNotifications().size());
		// ids keep counting up after a truncate
		assertEquals(first + 2, DbHandler.addQuote(quote("third", "2026-12-13")));
	}
}
