package com.pelrotro.iitf2013.ui;

import com.pelrotro.iitf2013.adapter.HallListAdapter;

/**
 * Narrows the hall list as the user types, as StallSearchTextWatcher does for stalls.
 */
class HallSearchTextWatcher extends StallSearchTextWatcher {
	HallSearchTextWatcher(FloorPlansFragment fragment, HallListAdapter adapter) {
		super(fragment, adapter);
	}
}
