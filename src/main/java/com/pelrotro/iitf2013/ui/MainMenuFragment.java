/*
 * Shows the app's main menu screen with six buttons and a banner ad. onCreateView inflates the
 * layout, and onActivityCreated wires one shared MainMenuClickListener to every button and loads
 * the ad. The ad then follows the fragment's lifecycle through pause, resume and destroy.
 * showFragment is the path the listener uses to swap content in the host activity.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.utils.CommonUtils;

public class MainMenuFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is assigned here, before createAdRequest uses it, because getActivity is only
		// reliable once the activity exists.
		context=getActivity();
		// A single listener serves all six buttons and tells them apart by view id.
		View.OnClickListener clickListener=new MainMenuClickListener(this);
		Button searchStallButton = (Button) getView().findViewById(R.id.searchstallButton);
		Button searchFoodButton = (Button) getView().findViewById(R.id.searchfoodButton);
		Button mapButton = (Button) getView().findViewById(R.id.mapButton);
		Button floorPlansButton = (Button) getView().findViewById(R.id.floorPlansButton);
		Button viewMenuButton = (Button) getView().findViewById(R.id.viewMenuButton);
		Button myPlacesButton = (Button) getView().findViewById(R.id.myPlacesButton);
		searchStallButton.setOnClickListener(clickListener);
		searchFoodButton.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		floorPlansButton.setOnClickListener(clickListener);
		viewMenuButton.setOnClickListener(clickListener);
		myPlacesButton.setOnClickListener(clickListener);
		AdRequest adRequest=CommonUtils.createAdRequest(context);
		// adView is set only here, so the lifecycle methods below check for null in case this
		// method has not run.
		adView = (AdView)getView().findViewById(R.id.adView);
		adView.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_menu_fragment, container, false);
		return v;
	}
	
	@Override
    public void onDestroy() {
		if(adView != null) {
    		// The ad is released before super.onDestroy, while the fragment still has its state.
    		adView.destroy();
    	}
        super.onDestroy();
    }
    
	@Override
    public void onPause() {
		if(adView != null) {
    		adView.pause();
    	}
        super.onPause();
    }
    
    @Override
    public void onResume() {
    	if(adView != null) {
    		adView.resume();
    	}
        super.onResume();
    }
    
    /**
     * The swap does nothing if the fragment is detached or its host is not a MainScreenActivity.
     */
    final void showFragment(Fragment fragment) {
		if(getActivity()!=null){
    		if(getActivity() instanceof MainScreenActivity){
    			MainScreenActivity activity=(MainScreenActivity)getActivity();
    			activity.switchContent(fragment);
    		}
    	}
	}
	
	private com.google.android.gms.ads.AdView adView;
	Context context;
}
