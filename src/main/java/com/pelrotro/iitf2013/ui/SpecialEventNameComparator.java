package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.model.Item;

import java.util.Comparator;

/**
 * Events are ordered by name; the fragment reference is not used.
 */
class SpecialEventNameComparator implements Comparator 
{
	final SpecialEventsFragment fragment;
	
	SpecialEventNameComparator(SpecialEventsFragment specialEventsFragment) {
		fragment = specialEventsFragment;
    }

	public int compareNames(Item first, Item second) {
		// Case-sensitive; a null name throws.
		return first.name.compareTo(second.name);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((Item)o1, (Item)o2);
	}
}
