package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.model.Item;

import java.util.Comparator;

/**
 * Events are ordered by subtitle, not by name; the fragment reference is not used.
 */
class SpecialEventNameComparator implements Comparator 
{
	final SpecialEventsFragment fragment;
	
	SpecialEventNameComparator(SpecialEventsFragment specialEventsFragment) {
		fragment = specialEventsFragment;
    }

	public int compareNames(Item paramItem1, Item paramItem2) {
		// Case-sensitive; a null subtitle throws.
		return paramItem1.name.compareTo(paramItem2.name);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((Item)o1, (Item)o2);
	}
}
