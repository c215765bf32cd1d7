package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.adapter.SpecialEventsAdapter;

/**
 * Narrows the special events list as the user types, as StallSearchTextWatcher does for stalls.
 */
class EventSearchTextWatcher extends StallSearchTextWatcher {
	EventSearchTextWatcher(SpecialEventsFragment fragment, SpecialEventsAdapter adapter) {
		super(fragment, adapter);
	}
}
