/*
 * Shows the saved favourites in a list under a fixed header and opens the matching detail screen
 * when one is tapped. onActivityCreated sets up the header and an empty adapter, onResume reloads
 * the favourites from MyPlacesTable into that adapter each time the fragment is shown, and
 * onListItemClick reads the same favourites list to choose the target. The click handling assumes
 * its host is a MainScreenActivity.
 */
package com.pelrotro.iitf2013.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.adapter.SimpleRowAdapter;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;
import com.pelrotro.iitf2013.model.MenuItem;
import com.pelrotro.iitf2013.ui.EventInfo;
import com.pelrotro.iitf2013.ui.FoodOrLocationInfo;
import com.pelrotro.iitf2013.ui.MainScreenActivity;
import com.pelrotro.iitf2013.ui.StallInfo;

import java.util.List;

public class FavoritesFragment extends ListFragment {

	SimpleRowAdapter adapter;
	/**
	 * Backing data for the rows; adapter row i shows favorites entry i, which the click handler
	 * depends on.
	 */
	List favorites;
	private Context context;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View myPlacesHeaderView = inflater.inflate(
				R.layout.myplaces_list_header, null);
		// Passing false makes the header unclickable; it is added before the adapter is set, as
		// older platform versions require.
		getListView().addHeaderView(myPlacesHeaderView, null, false);
		adapter = new SimpleRowAdapter(getActivity());
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		// setContentView our list.xml to this ListFragment
		return inflater.inflate(R.layout.list, null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// position 0 is the header view
		Favorite item = (Favorite) favorites.get(position - 1);
		Intent intent = null;
		// For example a tap on list position 3 reads favourites entry 2. A type other than 0, 1 or
		// 2 falls through without starting anything.
		switch (item.type) {
			case 0:
				intent = new Intent(context, StallInfo.class);
				intent.putExtra("placeId", item.itemId);
				((MainScreenActivity) context).startActivity(intent);
				((MainScreenActivity) context).overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 1:
				intent = new Intent(context, FoodOrLocationInfo.class);
				intent.putExtra("locationId", item.itemId);
				((MainScreenActivity) context).startActivity(intent);
				((MainScreenActivity) context).overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);

				break;
			case 2:
				intent = new Intent(context, EventInfo.class);
				intent.putExtra("eventId", item.itemId);
				((MainScreenActivity) context).startActivity(intent);
				((MainScreenActivity) context).overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);

				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Reloaded on every resume so favourites changed on a detail screen show on return;
			// the adapter null check skips this when the list was never set up.
			favorites = MyPlacesTable.getAllMyPlaces(context);
			adapter.clear();
			for (int i = 0; i < favorites.size(); i++) {
				adapter.add(new MenuItem(((Favorite) favorites.get(i)).name,
						android.R.drawable.ic_menu_compass));
			}
			adapter.notifyDataSetChanged();
		}
	}
}
