/*
 * Carries one quote both as a Gson-decoded web response and as a row of the local SQLite table,
 * whose name, column keys and CREATE statement are defined here as constants. The JSON key ID
 * fills id. The expired flag has no column, so it is lost when a quote is written to the database
 * and read back.
 */
package com.prinotra.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class QuoteModel implements WebResponse<QuoteModel> {
	
	@SerializedName("ID")
    private long id;
	@SerializedName("quote_title")
    private String quote_title;
	@SerializedName("quote_image")
    private String quote_image;
	@SerializedName("quote_date")
    private String quote_date;
	@SerializedName("quote_content")
    private String quote_content;
	@SerializedName("expired")
	private boolean expired;

    public static final String TABLE_NAME = "quotetable";
    public static final String KEY_ID = "id";
    public static final String KEY_QUOTE_TITLE = "quote_title";
    public static final String KEY_QUOTE_IMAGE = "quote_image";
    public static final String KEY_QUOTE_DATE = "quote_date";
    public static final String KEY_QUOTE_CONTENT = "quote_content";

    /**
     * Columns come out in the order id, quote_title, quote_image, quote_date, quote_content, and
     * SQLite assigns id on insert. Readers that fetch by position, using indexes 0 to 4, depend on
     * this order.
     */
    public static final String CREATE_QUOTE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "(" + KEY_ID
            + " INTEGER PRIMARY KEY  AUTOINCREMENT, " + KEY_QUOTE_TITLE + " TEXT, "
            + KEY_QUOTE_IMAGE + " TEXT, " + KEY_QUOTE_DATE + " TEXT, " + KEY_QUOTE_CONTENT + " TEXT );";
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getQuote_title() {
		return quote_title;
	}
	public void setQuote_title(String quote_title) {
		this.quote_title = quote_title;
	}
	public String getQuote_image() {
		return quote_image;
	}
	public void setQuote_image(String quote_image) {
		this.quote_image = quote_image;
	}
	public String getQuote_date() {
		return quote_date;
	}
	public void setQuote_date(String quote_date) {
		this.quote_date = quote_date;
	}
	public String getQuote_content() {
		return quote_content;
	}
	public void setQuote_content(String quote_content) {
		this.quote_content = quote_content;
	}
	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}
	/**
	 * Always returns 0, so sorting leaves quotes in no particular order relative to each other.
	 */
	@Override
	public int compareTo(QuoteModel another) {
		return 0;
	}
	@Override
	public String getCompareField() {
		return null;
	}

}
