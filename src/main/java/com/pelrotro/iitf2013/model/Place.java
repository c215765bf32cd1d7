/*
 * Holds one stall as read from the places table, with its location and contact details, and is
 * Serializable so it can be written to an object stream. The constructor leaves locationName null,
 * and getAllPlaces fills it from the location table.
 */
package com.pelrotro.iitf2013.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Place implements Serializable{

	public String id;
	public String name;
	public String description;
	public String stallNumber;
	public String locationId;
	public String locationName;
	public String contactName;
	public String contactNumber;
	public String contactEmail;
	public boolean deleted = false;
	
	public Place(String id,String name,String description, String stallNumber, String locationId,String cName,String cNumber,String cEmail){
		this.id = id;
		this.name = name;
		this.description = description;
		this.stallNumber = stallNumber;
		this.locationId = locationId;
		this.contactName = cName;
		this.contactNumber = cNumber;
		this.contactEmail = cEmail;
	}
}
