package com.pelrotro.iitf2013.ui;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

/**
 * Narrows a list screen's adapter to the names that contain the typed text; an empty field shows
 * all again. The food, event and hall search fields use it through their own subclasses.
 */
class StallSearchTextWatcher implements TextWatcher {
	final Filterable adapter;

	/** The list screen is passed by its callers but not needed: the adapter does the filtering. */
	StallSearchTextWatcher(Fragment fragment, Filterable adapter) {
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
