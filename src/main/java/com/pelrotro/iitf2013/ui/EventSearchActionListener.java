package com.pelrotro.iitf2013.ui;

import android.widget.EditText;

/**
 * Hides the soft keyboard on the special events search field's search action, as StallSearchActionListener
 * does for stalls.
 */
class EventSearchActionListener extends StallSearchActionListener {
	EventSearchActionListener(SpecialEventsFragment fragment, EditText searchField) {
		super(fragment, searchField);
	}
}
