/*
 * Orders Location2 records by name with String.compareTo, so uppercase letters sort before
 * lowercase and a null name throws.
 */
package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.model.Location2;

import java.util.Comparator;

class FoodNameComparator implements Comparator {
	final SearchFoodFragment fragment;
	
	FoodNameComparator(SearchFoodFragment searchFoodFragment) {
		fragment = searchFoodFragment;
	}

	public int compareNames(Location2 first, Location2 second) {
		return first.name.compareTo(second.name);
	}

	@Override
	public int compare(Object o1, Object o2) {
		// The raw Comparator receives Object, so a non-Location2 element throws
		// ClassCastException.
		return compareNames((Location2) o1, (Location2) o2);
	}
}
