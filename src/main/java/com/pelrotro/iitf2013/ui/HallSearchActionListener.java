package com.pelrotro.iitf2013.ui;

import android.widget.EditText;

/**
 * Hides the soft keyboard on the hall search field's search action, as StallSearchActionListener
 * does for stalls.
 */
class HallSearchActionListener extends StallSearchActionListener {
	HallSearchActionListener(FloorPlansFragment fragment, EditText searchField) {
		super(fragment, searchField);
	}
}
