package com.pelrotro.iitf2013.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrotro.iitf2013.adapter.FoodListAdapter;

/**
 * Narrows the food stall list to the food stall names that contain the typed text; an empty field shows all
 * again.
 */
class FoodSearchTextWatcher implements TextWatcher {
	final SearchFoodFragment fragment;
	final FoodListAdapter adapter;

	FoodSearchTextWatcher(SearchFoodFragment fragment, FoodListAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		adapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
