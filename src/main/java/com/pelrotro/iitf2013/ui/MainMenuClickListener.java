/*
 * Routes clicks on the main-menu buttons by view id. Four of the buttons create a new content
 * fragment, which MainMenuFragment.showFragment hands to the host activity. The other two open the
 * left or right sliding menu of a MainScreenActivity host.
 */
package com.pelrotro.iitf2013.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelrotro.iitf2013.R;

class MainMenuClickListener implements View.OnClickListener {
    final MainMenuFragment parentFragment;
    MainMenuClickListener(MainMenuFragment parent){
    	parentFragment=parent;
    }
    public void onClick(View v) {
    	// This stays null for the menu-opening buttons and for unknown ids, so no content switch
    	// happens for them.
    	Fragment fragment=null;
    	switch (v.getId()) {
		case R.id.searchstallButton:
			fragment=new SearchStallFragment();
			break;
		case R.id.searchfoodButton:
			fragment=new SearchFoodFragment();
			break;
		case R.id.mapButton:
			fragment = new MapsFragment();
			break;
		case R.id.floorPlansButton:
			fragment=new FloorPlansFragment();
			break;
		case R.id.viewMenuButton:
			// getActivity is null once the fragment is detached, and then the click does nothing.
			if(parentFragment.getActivity()==null){
    			return;
    		}
    		// The sliding menu is only reachable through MainScreenActivity, so any other host
    		// ignores the click.
    		if(parentFragment.getActivity() instanceof MainScreenActivity){
    			MainScreenActivity activity=(MainScreenActivity)parentFragment.getActivity();
    			activity.getSlidingMenu().showMenu();
    		}
			break;
		case R.id.myPlacesButton:
			if(parentFragment.getActivity()==null){
    			return;
    		}
    		if(parentFragment.getActivity() instanceof MainScreenActivity){
    			MainScreenActivity activity=(MainScreenActivity)parentFragment.getActivity();
    			activity.getSlidingMenu().showSecondaryMenu();
    		}
			break;
		default:
			break;
		}
    	// Only the four content buttons reach this point with a fragment to show.
    	if(fragment!=null){
    		parentFragment.showFragment(fragment);
    	}
	}
}
