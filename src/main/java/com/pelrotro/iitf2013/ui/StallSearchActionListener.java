package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * On the keyboard's search action, hides the soft keyboard of a list screen's search field. The
 * food, event and hall search fields use it through their own subclasses.
 */
class StallSearchActionListener implements TextView.OnEditorActionListener {
	final Fragment fragment;
	final EditText searchField;

	StallSearchActionListener(Fragment fragment, EditText searchField) {
		this.fragment = fragment;
		this.searchField = searchField;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
