/*
 * Shows the about screen. onCreate sends a screen-view hit to the app's analytics tracker, and
 * onCreateView inflates the layout. onActivityCreated runs after the view exists; it starts one
 * animation on each of the three logo images and fills in the version label. The version string
 * comes from the application object, so the hosting activity's application must be an
 * IITFNavigator or the cast throws.
 */
package com.pelrotro.iitf2013.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;

public class AboutFragment extends Fragment {
	/**
	 * Screen name sent with the analytics hit in onCreate.
	 */
	private static String screenName = "AboutFragment";
	/**
	 * Loaded in onActivityCreated from the logo1_in, logo2_out and logo3_in resources; each runs
	 * on the image of the same number.
	 */
	private Animation logo1Animation;
	private Animation logo2Animation;
	private Animation logo3Animation;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logo1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.logo1_in);
		logo2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.logo2_out);
		logo3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.logo3_in);
		
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout; if an id is missing from about_fragment, findViewById returns null and
		// startAnimation throws.
		ImageView logo1ImageView = (ImageView) getView().findViewById(R.id.logo1);
		ImageView logo2ImageView = (ImageView) getView().findViewById(R.id.logo2);
		ImageView logo3ImageView = (ImageView) getView().findViewById(R.id.logo3);
		
		logo1ImageView.startAnimation(logo1Animation);
		logo2ImageView.startAnimation(logo2Animation);
		logo3ImageView.startAnimation(logo3Animation);
		
		TextView version = (TextView)getView().findViewById(R.id.version);
		
		String versionTxt=  ((IITFNavigator)getActivity().getApplication()).versionName;
		// A "v" prefix is added, so a versionName of 1.2 shows as v1.2.
		version.setText("v"+versionTxt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.google.android.gms.analytics.Tracker t = ((IITFNavigator)getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName(screenName);
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());		
		                
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View inflatedView = inflater.inflate(R.layout.about_fragment, container,
				false);
		return inflatedView;
	}

}
