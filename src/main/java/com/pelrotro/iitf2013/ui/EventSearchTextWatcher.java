package com.pelrotro.iitf2013.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrotro.iitf2013.adapter.SpecialEventsAdapter;

/**
 * Narrows the special events list to the event names that contain the typed text; an empty field shows all
 * again.
 */
class EventSearchTextWatcher implements TextWatcher {
	final SpecialEventsFragment fragment;
	final SpecialEventsAdapter adapter;

	EventSearchTextWatcher(SpecialEventsFragment fragment, SpecialEventsAdapter adapter) {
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
