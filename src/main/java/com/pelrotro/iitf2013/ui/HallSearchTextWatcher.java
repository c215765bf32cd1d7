package com.pelrotro.iitf2013.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrotro.iitf2013.adapter.HallListAdapter;

/**
 * Narrows the hall list to the hall names that contain the typed text; an empty field shows all
 * again.
 */
class HallSearchTextWatcher implements TextWatcher {
	final FloorPlansFragment fragment;
	final HallListAdapter adapter;

	HallSearchTextWatcher(FloorPlansFragment fragment, HallListAdapter adapter) {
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
