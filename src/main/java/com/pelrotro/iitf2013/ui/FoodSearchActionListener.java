package com.pelrotro.iitf2013.ui;

import android.widget.EditText;

/**
 * Hides the soft keyboard on the food stall search field's search action, as StallSearchActionListener
 * does for stalls.
 */
class FoodSearchActionListener extends StallSearchActionListener {
	FoodSearchActionListener(SearchFoodFragment fragment, EditText searchField) {
		super(fragment, searchField);
	}
}
