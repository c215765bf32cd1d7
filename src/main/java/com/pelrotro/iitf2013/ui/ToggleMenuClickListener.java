package com.pelrotro.iitf2013.ui;

import android.view.View;

/**
 * Shows the activity's right menu for any clicked view, whichever it is.
 */
class ToggleMenuClickListener implements View.OnClickListener {
	final MainScreenActivity activity;
	ToggleMenuClickListener(MainScreenActivity act){
		activity=act;
	}
	@Override
	public void onClick(View v) {
		activity.getSlidingMenu().showSecondaryMenu();
	}
    
}
