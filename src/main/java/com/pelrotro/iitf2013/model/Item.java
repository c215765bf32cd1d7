package com.pelrotro.iitf2013.model;

/**
 * One event row. The constructor leaves locationName null, and deleted starts false.
 */
public class Item {
	public String locationName;

	public String id;
	public String name;
	public String description;
	public String dateTime;
	public String locationId;
	public boolean deleted = false;

	public Item(String id, String name, String description, String dateTime,
	String locationId) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.dateTime = dateTime;
		this.locationId = locationId;
	}

}
