package com.pelrotro.iitf2013.model;

/**
 * Display row holder. The constructor leaves tag null, and selected starts false.
 */
public class Item {
	public String tag;

	public String title;
	public String subtitle;
	public String detail;
	public String extra;
	public String note;
	public boolean selected = false;

	public Item(String title, String subtitle, String detail, String extra,
	String note) {
		this.title = title;
		this.subtitle = subtitle;
		this.detail = detail;
		this.extra = extra;
		this.note = note;
	}

}
