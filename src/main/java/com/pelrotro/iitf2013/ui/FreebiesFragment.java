/*
 * Shows the freebies layout with two ads. An interstitial is requested once the activity exists,
 * and FreebiesAdListener shows it the moment it loads. A banner is loaded alongside and paused,
 * resumed and destroyed with the fragment. onCreate reports a screen view under TAG.
 */
package com.pelrotro.iitf2013.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.utils.CommonUtils;

public class FreebiesFragment extends Fragment {

	private AdView adView;
	/**
	 * Package-private so FreebiesAdListener can call show on it once the load completes.
	 */
	com.google.android.gms.ads.InterstitialAd interstitialAd;
	private static String TAG = "FreebiesFragment";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final AdRequest interstitialRequest = CommonUtils
				.createAdRequest(getActivity());
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.admob_publisher_id));
		// The listener is set before loadAd, so a load that finishes quickly still reaches
		// onAdLoaded.
		interstitialAd.setAdListener(new FreebiesAdListener(this));
		// Loading runs asynchronously; nothing here waits for it, and showing happens only from
		// the listener.
		interstitialAd.loadAd(interstitialRequest);

		adView = (AdView) getView().findViewById(R.id.adView);
		final AdRequest adRequest = CommonUtils.createAdRequest(getActivity());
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
		return inflater.inflate(R.layout.freebies_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		// adView is set in onActivityCreated, so the null check covers destruction before that
		// ran.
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
