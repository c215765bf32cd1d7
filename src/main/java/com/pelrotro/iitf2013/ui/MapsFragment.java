/*
 * Shows a Google Map of a fixed area with location markers, an optional my-location layer and an
 * interstitial ad. onCreate captures the host activity and creates the shared LocationTracker.
 * onCreateView reuses one cached view and adds a SupportMapFragment as a child fragment. Each
 * onResume checks for a location provider, locks the sliding-menu swipe and rebuilds the map in
 * setupMap. setupMap starts a MarkerListTask, and addMarker places each marker and stores its
 * map-assigned id through LocationTable. MarkerClickListener later uses that id to find the
 * clicked location. The toggle button, through MyLocationToggleListener, switches the map's
 * location source between the tracker and none.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.adapter.MarkerInfoAdapter;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.ui.placepicker.PlacePickerDialog;
import com.pelrotro.iitf2013.utils.CommonUtils;

import java.util.List;

public class MapsFragment extends Fragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means this fragment works only inside MainScreenActivity.
		mainActivity = (MainScreenActivity)getActivity();
		context=mainActivity;
		// A screen-view hit is sent on every onCreate of this fragment.
		com.google.android.gms.analytics.Tracker t = ((IITFNavigator)getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("MapsFragment");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		// Created once per fragment instance and reused by setupMap, the toggle listener and
		// onResume.
		locationListener=new LocationTracker(this);
	}
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		AdRequest adRequest=CommonUtils.createAdRequest(getActivity());
		// The interstitial is built on the host activity and loaded at once; what happens after it
		// loads is left to AdLoadedListener.
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(mainActivity);
		interstitialAd.setAdUnitId(this.getString(R.string.admob_publisher_id));
		interstitialAd.setAdListener(new AdLoadedListener(this));
		interstitialAd.loadAd(adRequest);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The view is kept across views of this fragment, so detach it from its old parent first
		 if (cachedView != null) {
	            ViewGroup parent = (ViewGroup) cachedView.getParent();

	            if (parent != null) {
	                parent.removeView(cachedView);
	            }
	        }

	        // If inflation throws, the exception is only logged and cachedView keeps its earlier
	        // value, which is null on the first call.
	        try {
	            cachedView = inflater.inflate(R.layout.maps_fragment, container, false);
	        } catch (InflateException e) {
	            e.printStackTrace();
	        }

	        // A SupportMapFragment is added into map_frame unless the child manager still holds one
	        // from an earlier view of this fragment.
	        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_frame);
	        if (mapFragment == null) {
	            mapFragment = SupportMapFragment.newInstance();
	            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
	            fragmentTransaction.add(R.id.map_frame, mapFragment);
	            // commit schedules the add rather than running it now, so the map may not exist
	            // until later; setupMap runs from onResume and fetches it then.
	            fragmentTransaction.commit();
	        }
			return cachedView;
		 
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	
	}
	
	/**
	 * Called from onResume, so the map is reconfigured and markers reloaded on each resume.
	 * Nothing is set up when mapFragment.getMap() returns null.
	 */
	private void setupMap(){
		googleMap=mapFragment.getMap();
		if (googleMap != null) {
			// The my-location layer is turned on again on every resume because onPause turns it
			// off.
			googleMap.setMyLocationEnabled(true);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Clearing first removes the markers from the previous resume, so markers reloaded by
			// the task are not doubled.
			googleMap.clear();
			// The camera jumps to zoom 1 at the fixed point and then animates to zoom 17.5, so the
			// user sees a zoom-in from 1 to 17.5.
			googleMap.moveCamera(CameraUpdateFactory.zoomTo(1.0f));
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(28.616775, 77.243305)));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.616775, 77.243305), 17.5f));
			new MarkerListTask(this).execute();
			googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(mainActivity));
			googleMap.setOnInfoWindowClickListener(new MarkerClickListener(this));
			
			myLocationToggle = (ToggleButton) getView().findViewById(R.id.toggleButton1);
			// The location source follows the toggle's state at this moment; the listener set
			// below keeps it in step with later changes.
			if(myLocationToggle.isChecked()) {
				googleMap.setLocationSource(locationListener);
			}
			else {
				googleMap.setLocationSource(null);
			}
			
			myLocationToggle.setOnCheckedChangeListener(new MyLocationToggleListener(this));
			
		}
	}
	
	public void refresh() {
	}
	
	public void addMarker(Location2 location) {
		try {
			// A coordinate that cannot be parsed throws NumberFormatException, and that location
			// gets neither a marker nor a stored id.
			double latitude = Double.valueOf(location.latitude);
			double longitude = Double.valueOf(location.longitude);
			MarkerOptions op=new MarkerOptions();
			op.position(new LatLng(latitude, longitude));
			op.title(location.name);
			op.snippet(location.description);
			op.icon(BitmapDescriptorFactory.fromBitmap(location.icon));
			Marker m = googleMap.addMarker(op);
			// The map assigns marker ids, and markers are added again on every resume, so the id
			// is written back each time for MarkerClickListener's lookup.
			location.markerId = m.getId();
			Log.v("MapsFragment", "Added Marker: " + location.markerId + " Name: " + m.getTitle());
			LocationTable.updateMarkerId(location, context);
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// googleMap is null when setupMap got no map, and then there is nothing to detach.
		if(googleMap != null) {
			googleMap.setMyLocationEnabled(false);
			// Clearing the source makes the map deactivate the tracker, which stops its location
			// updates while paused.
			googleMap.setLocationSource(null);
		}
		// onResume turns touch off and this restores full-screen touch; keep the pair in step.
		mainActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The provider must be chosen before setupMap, because the map may activate the tracker
		// there and activate only registers for an existing provider.
		locationListener.checkLocationProvider();
		// The sliding menu stops taking swipes over the content while the map is shown.
		mainActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		setupMap();
		
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    }
	
	/**
	 * context must be a MainScreenActivity, or the cast fails. The screen sizes are passed to
	 * measure as raw values with no mode bits, which makes them UNSPECIFIED specs. The view
	 * therefore takes its natural size. On a 1080x1920 screen it is laid out at 1080x1920, while
	 * the bitmap uses the measured width and height.
	 */
	public static Bitmap captureViewBitmap(Context context, View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((MainScreenActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(dm.widthPixels, dm.heightPixels);
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view
                .getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
	
	void showPlacesDialog(List places) {
		// The dialog is attached to the child fragment manager under the tag "dialog".
		PlacePickerDialog.newInstance("My Places:-", places).show(getChildFragmentManager(), "dialog");
	}
	
	MainScreenActivity mainActivity;
	Context context;
	/**
	 * Set in onCreateView, either found in the child manager or newly created.
	 */
	SupportMapFragment mapFragment;
	/**
	 * Kept across onCreateView calls so that the same view is reattached.
	 */
	private View cachedView = null;
	LocationTracker locationListener;
	ToggleButton myLocationToggle;
	/**
	 * Null until setupMap gets a map; the tracker and the toggle listener use it without checking
	 * for null.
	 */
	GoogleMap googleMap;
	com.google.android.gms.ads.InterstitialAd interstitialAd;
	
}
