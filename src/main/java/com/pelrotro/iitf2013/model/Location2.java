package com.pelrotro.iitf2013.model;

import android.graphics.Bitmap;

/**
 * A hall (type 0) or food location (type 1). icon holds the marker bitmap that a marker task
 * rendered for it.
 */
public class Location2 {
	public String id;
	public String markerId;
	public String name;
	public String description;
	public String latitude;
	public String longitude;
	public int type;
	public boolean deleted = false;
	public Bitmap icon;

	public Location2(String id, String markerId, String name, String description,
			String latitude, String longitude, int type) {
		this.id = id;
		this.markerId = markerId;
		this.name = name;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.type = type;
	}
}
