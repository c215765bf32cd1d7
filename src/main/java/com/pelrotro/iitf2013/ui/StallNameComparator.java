/*
 * Orders Place records by name with String.compareTo, which is case-sensitive, so "Zoo" sorts
 * before "apple"; a null name throws NullPointerException.
 */
package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.model.Place;

import java.util.Comparator;

class StallNameComparator implements Comparator {
	final SearchStallFragment fragment;
	
	StallNameComparator(SearchStallFragment searchStallFragment) {
		fragment = searchStallFragment;
	}

	public int compareNames(Place first, Place second) {
	    return first.name.compareTo(second.name);
	}

	@Override
	public int compare(Object o1, Object o2) {
	  // The raw Comparator receives Object, so a non-Place element throws ClassCastException.
	  return compareNames((Place) o1, (Place) o2);
	}
}
