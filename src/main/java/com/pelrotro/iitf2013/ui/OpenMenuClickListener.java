package com.pelrotro.iitf2013.ui;

import android.view.View;

/**
 * Shows the activity's left menu for any clicked view, whichever it is.
 */
class OpenMenuClickListener implements View.OnClickListener {
	final MainScreenActivity activity;
	OpenMenuClickListener(MainScreenActivity act){
		activity=act;
	}
	@Override
	public void onClick(View v) {
		activity.getSlidingMenu().showMenu();
	}
    
}
