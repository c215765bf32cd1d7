/*
 * Holds one saved favourite: its display name, the id of the stall, food location or event it
 * points to, and which of those kinds it is.
 */
package com.pelrotro.iitf2013.model;

public class Favorite{
	public int id;
	public String name;
	public String itemId;
	public int type;// 0 - Shop, 1 - Food, 2-Event, 
	
	public Favorite(int id,String name,String itemId,int type){
		this.id = id;
		this.itemId = itemId;
		this.name = name;
		this.type = type;
	}
	/**
	 * id stays 0 with this constructor.
	 */
	public Favorite(String name,String itemId, int type){
		this.itemId = itemId;
		this.name = name;
		this.type = type;
	}
}
