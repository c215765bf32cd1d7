/*
 * Venue information screen with two banner ads. onCreate stores the activity as context and sends
 * the analytics screen view. onActivityCreated runs after onCreate; it builds a separate AdRequest
 * with that context for each ad view and loads it. The pause, resume and destroy callbacks act on
 * both ads, each guarded against null.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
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

public class VenueInfoFragment extends Fragment {
	  private static String screenName = "VenueInfoFragment";
	  /**
	   * Set in onCreate so it is ready when onActivityCreated builds the ad requests; moving that
	   * assignment later would pass a null context to createAdRequest.
	   */
	  Context context;
	  private AdView adView;
	  private AdView secondAdView;
	  
	  @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
		  super.onActivityCreated(savedInstanceState);
		  adView = (AdView) getView().findViewById(R.id.adView);
		  AdRequest adRequest = CommonUtils.createAdRequest(context);
		  adView.loadAd(adRequest);
		  secondAdView = (AdView) getView().findViewById(R.id.adView2);
		  // Each ad view is given its own request rather than reusing the first one.
		  AdRequest secondAdRequest = CommonUtils.createAdRequest(context);
		  secondAdView.loadAd(secondAdRequest);
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  context=getActivity();
		  com.google.android.gms.analytics.Tracker t = ((IITFNavigator)getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		  t.setScreenName(screenName); 
		  t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());		
		                
	  }

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		  return inflater.inflate(R.layout.venue_info_fragment, container, false);
	  }

	  @Override
	  public void onDestroy() {
		  if (adView != null) {
			  adView.destroy();
		  }
   	      // Both ads are released before super.onDestroy; each null check covers a fragment
   	      // destroyed before onActivityCreated assigned that view.
   	      if (secondAdView != null) {
   	    	  secondAdView.destroy();
   	      }
		  super.onDestroy();
	  }

	  @Override
	  public void onPause() {
		  if (adView != null) {
			  adView.pause();
		  }
	      if (secondAdView != null) {
	    	  secondAdView.pause();
	      }
	      super.onPause();
	  }

	  @Override
	  public void onResume() {
		  if (adView != null) {
		    adView.resume();
		  }
		  if (secondAdView != null) {
		    secondAdView.resume();
          }
		  super.onResume();
	  }
}
