/*
 * Manages the prinotra SQLite database, which has one table for quotes and one for notifications.
 * Most helpers are static and reach the database through App.getDb(), while deleteNotification
 * uses the instance it is called on. Both kinds of row are read back by column position, so the
 * row layout must match the CREATE statements in onCreate.
 */
package com.prinotra.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotra.App;
import com.prinotra.model.NotificationModel;
import com.prinotra.model.QuoteModel;

import java.util.ArrayList;
import java.util.List;

public class DbHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "prinotra";
    private static final int DATABASE_VERSION = 1;

    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(QuoteModel.CREATE_QUOTE_TABLE);
		db.execSQL("CREATE TABLE notification(id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,message TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them empty, so stored quotes and
		// notifications are discarded.
		db.execSQL("DROP TABLE IF EXISTS " + QuoteModel.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS notification");
		onCreate(db);
	}
	
	/**
	 * Writes only title, image, date and content. AUTOINCREMENT chooses the id, which is returned,
	 * or -1 if the insert fails.
	 */
	public static long addQuote(QuoteModel quote) {
		SQLiteDatabase db = App.getDb().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(QuoteModel.KEY_QUOTE_TITLE, quote.getQuote_title());
		values.put(QuoteModel.KEY_QUOTE_IMAGE, quote.getQuote_image());
		values.put(QuoteModel.KEY_QUOTE_DATE, quote.getQuote_date());
		values.put(QuoteModel.KEY_QUOTE_CONTENT, quote.getQuote_content());
		long id = db.insert(QuoteModel.TABLE_NAME, null, values);
		db.close();
		return id;
	}
	
	public static List<QuoteModel> getAllQuote() {
		List<QuoteModel> qouteList = new ArrayList<QuoteModel>();
		String selectQuery = "SELECT * FROM " + QuoteModel.TABLE_NAME;
		SQLiteDatabase db = App.getDb().getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				QuoteModel quote = new QuoteModel();
				// Index 0 is id and indexes 1 to 4 follow the column order of CREATE_QUOTE_TABLE.
				// The id is read as text and parsed back to a long.
				quote.setId(Long.parseLong(cursor.getString(0)));
				quote.setQuote_title(cursor.getString(1));
				quote.setQuote_image(cursor.getString(2));
				quote.setQuote_date(cursor.getString(3));
				quote.setQuote_content(cursor.getString(4));
				qouteList.add(quote);
			} while (cursor.moveToNext());
		}
		return qouteList;
	}
	
	public static int sizeQuoteTable() {
		// The count is the number of rows the query returns, so an empty table gives 0.
		String countQuery = "SELECT  * FROM " + QuoteModel.TABLE_NAME;
		SQLiteDatabase db = App.getDb().getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}
	
	public static void truncateTable() {
		SQLiteDatabase db = App.getDb().getWritableDatabase();
		// Deleting without a where clause removes every row of both tables. Because of
		// AUTOINCREMENT, new ids keep counting up from the highest id used before and do not start
		// again at 1.
		db.delete(QuoteModel.TABLE_NAME, null, null);
        db.delete("notification", null, null);
	}
	
	public static void addNotification(NotificationModel notifModel) {
		SQLiteDatabase db = App.getDb().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("date", notifModel.getDate());
		values.put("message", notifModel.getMsg());
		db.insert("notification", null, values);
		db.close();
	}

	public static List<NotificationModel> getAllNotifications() {
		List<NotificationModel> notifList = new ArrayList<NotificationModel>();
		String selectQuery = "SELECT  * FROM notification";
		SQLiteDatabase db = App.getDb().getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				NotificationModel notification = new NotificationModel();
				// Columns are id, date and message in that order, as in the notification CREATE
				// statement.
				notification.setId(Long.parseLong(cursor.getString(0)));
				notification.setDate(cursor.getString(1));
				notification.setMsg(cursor.getString(2));
				notifList.add(notification);
			} while (cursor.moveToNext());
		}
		return notifList;
	}

	public void deleteNotification(NotificationModel notif) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches only the row whose id equals the model's id, which is bound as a string
		// argument. If no row has that id, nothing is removed.
		db.delete("notification", "id = ?",
				new String[] { String.valueOf(notif.getId()) });
		db.close();
	}

}
