/*
 * Lists the halls: when the activity is created, it loads the type-zero locations, shows one row
 * per location with the hall icon and opens HallLayout for the tapped row. The search field gets
 * an editor-action listener and a text watcher that work on the same adapter. A banner ad is
 * loaded, then paused, resumed and destroyed along with the fragment, and onCreate reports a
 * screen view under TAG.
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.adapter.HallListAdapter;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.model.MenuItem;
import com.pelrotro.iitf2013.utils.CommonUtils;

import java.util.List;

public class FloorPlansFragment extends Fragment {

	/**
	 * Set in onActivityCreated; HallLayoutItemClickListener reads it when starting HallLayout, so
	 * clicks depend on that step having run.
	 */
	Context context;
	private static String TAG = "FloorPlansFragment";
	private AdView adView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		final List<Location2> typeZeroLocations = LocationTable
				.getTypeZeroLocations(context);
		final HallListAdapter adapter = new HallListAdapter(getActivity(),
				typeZeroLocations);
		// The adapter gets the list in its constructor and also one MenuItem per location,
		// carrying the name and hall icon; an empty list adds no items.
		for (int i = 0; i < typeZeroLocations.size(); i++) {
			adapter.add(new MenuItem(typeZeroLocations.get(i).name,
					R.drawable.ic_hall_layout));
		}
		final ListView hallList = (ListView) getView().findViewById(
				R.id.hall_layout_list);
		hallList.setAdapter(adapter);
		hallList.setOnItemClickListener(new HallLayoutItemClickListener(this,
				adapter));

		EditText searchBar;
		searchBar = (EditText) getView().findViewById(R.id.search);
		searchBar.setOnEditorActionListener(new HallSearchActionListener(this,
				searchBar));

		// The watcher gets the adapter itself, so typed text can act on the rows shown above.
		searchBar.addTextChangedListener(new HallSearchTextWatcher(this, adapter));

		adView = (AdView) getView().findViewById(R.id.adView);
		final AdRequest adRequest = CommonUtils.createAdRequest(context);
		adView.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final com.google.android.gms.analytics.Tracker t = ((IITFNavigator) getActivity()
				.getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName(TAG);
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.floor_plans_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		// adView is assigned only in onActivityCreated, so the null checks here and in onPause and
		// onResume cover a fragment that never reached that step.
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
