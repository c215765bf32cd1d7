package com.pelrotro.iitf2013.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrotro.iitf2013.adapter.StallListAdapter;

/**
 * Narrows the stall list to the stall names that contain the typed text; an empty field shows all
 * again.
 */
class StallSearchTextWatcher implements TextWatcher {
	final SearchStallFragment fragment;
	final StallListAdapter adapter;

	StallSearchTextWatcher(SearchStallFragment fragment, StallListAdapter adapter) {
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
