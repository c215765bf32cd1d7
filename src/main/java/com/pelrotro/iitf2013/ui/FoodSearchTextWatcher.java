package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.adapter.FoodListAdapter;

/**
 * Narrows the food stall list as the user types, as StallSearchTextWatcher does for stalls.
 */
class FoodSearchTextWatcher extends StallSearchTextWatcher {
	FoodSearchTextWatcher(SearchFoodFragment fragment, FoodListAdapter adapter) {
		super(fragment, adapter);
	}
}
