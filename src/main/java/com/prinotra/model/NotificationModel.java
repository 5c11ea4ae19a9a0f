package com.prinotra.model;

/**
 * One received push message, stored as a row of the notification table.
 */
public class NotificationModel {
	/**
	 * id is the table row id. date is stored as the string received, such as "2026-12-12".
	 */
	private long id;
	private String date;
	private String msg;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
