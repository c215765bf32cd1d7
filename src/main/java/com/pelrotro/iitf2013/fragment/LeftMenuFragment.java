/*
 * Builds the slide-out navigation menu from the left_menu_items string array and, on a tap,
 * creates the fragment for that row and hands it to the host activity to display. Row positions
 * map to fragments by a fixed switch, so the order of entries in the string array must match the
 * order of the cases. A new fragment instance is created on every tap.
 */
package com.pelrotro.iitf2013.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.adapter.SimpleRowAdapter;
import com.pelrotro.iitf2013.model.MenuItem;
import com.pelrotro.iitf2013.ui.MainScreenActivity;
import com.pelrotro.iitf2013.ui.AboutFragment;
import com.pelrotro.iitf2013.ui.FloorPlansFragment;
import com.pelrotro.iitf2013.ui.MainMenuFragment;
import com.pelrotro.iitf2013.ui.SearchFoodFragment;
import com.pelrotro.iitf2013.ui.SearchStallFragment;
import com.pelrotro.iitf2013.ui.SpecialEventsFragment;
import com.pelrotro.iitf2013.ui.VenueInfoFragment;
import com.pelrotro.iitf2013.ui.VenueReachFragment;
import com.pelrotro.iitf2013.ui.FreebiesFragment;
import com.pelrotro.iitf2013.ui.MapsFragment;

public class LeftMenuFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// create a new custom arrayList adapter and pass it to the listFragment
		SimpleRowAdapter adapter = new SimpleRowAdapter(getActivity());
		// Every entry gets the same bullet icon, and the array length alone sets how many rows
		// appear.
		String menuItems[] = getResources()
		.getStringArray(R.array.left_menu_items);
		for (int i = 0; i < menuItems.length; i++) {
			adapter.add(new MenuItem(menuItems[i], R.drawable.ic_bullet));
		}

		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		// setContentView our list.xml to this ListFragment
		return inflater.inflate(R.layout.list, null);
	}

	/*
	 * Use the onListItemClick method of the ListFragment to handle clicks on
	 * the menu items here
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// do stuff here when item is clicked
		Fragment newContent = null;
		// Position is the plain row index, since this list has no header; for example position 9
		// opens AboutFragment, and any row past 9 leaves newContent null so nothing happens.
		switch (position) {
			case 0:
				newContent = new MainMenuFragment();
				break;
			case 1:
				newContent = new SearchStallFragment();
				break;
			case 2:
				newContent = new FreebiesFragment();
				break;
			case 3:
				newContent = new SpecialEventsFragment();
				break;
			case 4:
				newContent = new MapsFragment();
				break;
			case 5:
				newContent = new SearchFoodFragment();
				break;
			case 6:
				newContent = new FloorPlansFragment();
				break;
			case 7:
				newContent = new VenueInfoFragment();
				break;
			case 8:
				newContent = new VenueReachFragment();
				break;
			case 9:
				newContent = new AboutFragment();
				break;
			default:
				break;
		}
		if (newContent != null)
			showFragment(newContent);
	}

	// the meat of switching the above fragment
	private void showFragment(Fragment fragment) {
		// Returns early when the fragment is detached, since there is no activity to switch
		// content in.
		if (getActivity() == null)
			return;

		// Hosts other than MainScreenActivity are ignored, so the tap then has no effect.
		if (getActivity() instanceof MainScreenActivity) {
			MainScreenActivity activity = (MainScreenActivity) getActivity();

			activity.switchContent(fragment);

		}
	}

}
