/*
 * Lists all places sorted by name, with live text filtering and a banner ad. onCreate sends the
 * analytics screen view and onCreateView inflates the layout. onActivityCreated sets context,
 * loads and sorts the places, wraps the adapter in a slide-in animation adapter, connects the
 * search field and loads the ad. onPause, onResume and onDestroy forward to the ad view only after
 * onActivityCreated has assigned it.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.adapter.StallListAdapter;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SearchStallFragment extends Fragment {
	/**
	 * Assigned in onActivityCreated before loadStalls reads it; calling loadStalls earlier passes
	 * null to the table query.
	 */
	Context context;
	private AdView adView;

	public ArrayList loadStalls() {
		// The list returned by getAllPlaces is sorted directly rather than through a new
		// ArrayList.
		ArrayList stalls = PlacesTable.getAllPlaces(context);
		// Collections.sort is stable, so places with equal names keep their query order.
		Collections.sort(stalls, new StallNameComparator(this));
		return stalls;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		ListView listView = (ListView) getView().findViewById(R.id.StallList);
		// Rows are drawn without dividers.
		listView.setDivider(null);
		listView.setTextFilterEnabled(true);
		StallListAdapter adapter = new StallListAdapter(getActivity(), loadStalls());
		// The list shows the wrapper, but the text watcher gets the inner adapter, so filtering
		// goes to adapter.
		SwingBottomInAnimationAdapter anim= new SwingBottomInAnimationAdapter(adapter);
		anim.setAbsListView(listView);
		listView.setAdapter(anim);
		EditText searchField = (EditText) getView().findViewById(R.id.search);
		searchField.setOnEditorActionListener(new StallSearchActionListener(this, searchField));
		searchField.addTextChangedListener(new StallSearchTextWatcher(this, adapter));
		// The adView id must exist in search_stall_fragment; the null checks in the lifecycle
		// methods cover only callbacks that arrive before this assignment.
		adView = (AdView) getView().findViewById(R.id.adView);
		AdRequest adRequest = CommonUtils.createAdRequest(context);
		adView.loadAd(adRequest);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.google.android.gms.analytics.Tracker t = ((IITFNavigator)getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("SearchStallFragment"); 
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = inflater.inflate(R.layout.search_stall_fragment,container, false);
		return inflatedView;
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
		    adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
    super.onPause();
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
}
