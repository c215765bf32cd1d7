/*
 * Holds one menu row's label and icon resource id; the constructor leaves title null.
 */
package com.pelrotro.iitf2013.model;

public class MenuItem{
	public String tag;
	public int iconRes;
	public String title;

	public MenuItem(String tag, int iconRes) {
		this.tag = tag;
		this.iconRes = iconRes;
	}
}
