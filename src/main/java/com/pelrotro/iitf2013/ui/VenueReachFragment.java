/*
 * Each onResume rebuilds the venue data, clears the map and queues the venue marker, then checks
 * the location providers. If both providers are off, it centres on the venue and prompts for
 * settings; otherwise it builds the Play Services client once and connects it. onConnected
 * requests updates and creates userLocation. Each onLocationChanged then redraws the user marker
 * through MarkerLoaderTask and updates the distance, framing both points only while locationFixed
 * is false. onPause disconnects the client, and the next onResume repeats the cycle.
 */
package com.pelrotro.iitf2013.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.utils.CommonUtils;

/*
 * Shows the venue and the user's position on a map, along with the
 * distance between them. Implements the Play Services connection
 * callbacks, connection failure listener and location listener.
 */
public class VenueReachFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Built once and shared by every instance of this fragment. It is handed over when the client
     * connects in onConnected.
     */
    private static final LocationRequest locationRequest = LocationRequest
            .create().setInterval(5000L).setFastestInterval(16L)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    Context context;
    private GoogleMap map;
    private GoogleApiClient apiClient;
    private Location2 placeInfo;
    private Location destinationLocation;
    private Location2 userLocation;
    /**
     * The one marker addMarker keeps; both addMarker and onLocationChanged remove it before a new
     * one takes its place.
     */
    private Marker marker;
    private SupportMapFragment mapFragment;
    private TextView distanceText;
    private AdView adView;
    /**
     * Static, so it is shared by all instances and holds the activity from the latest onCreate;
     * viewToBitmap and the sliding-menu calls go through it.
     */
    private static MainScreenActivity activity;
    /**
     * Static and kept across instances; onCreateView detaches it from any old parent before
     * inflating again, and returns it as it was if inflation throws.
     */
    private static View rootView;
    /**
     * 0 selects addMarker, which keeps one replaceable marker; 1 selects addRedMarker, whose
     * markers stay until initMap clears the map.
     */
    private final int markerTypeBlue = 0;
    private final int markerTypeRed = 1;

    private void initMap() {
        // getMap can give null before the map is ready; then the map is neither cleared nor given
        // the venue marker, and checkLocationServices skips its camera moves.
        map = mapFragment.getMap();
        if (map != null) {
            // Clearing drops every marker, including addRedMarker's, which nothing else tracks.
            map.clear();
            // placeInfo must already be set; onResume assigns it just before calling initMap.
            new MarkerLoaderTask(this, markerTypeRed)
                    .execute(placeInfo);

        }
    }

    /**
     * False until a fix has framed the camera. checkLocationServices sets it back to false when a
     * provider is on and the map exists, so the next fix frames both points again.
     */
    private boolean locationFixed = false;

    /**
     * When both the network and GPS providers are off, the map centres on the venue, a prompt
     * is shown and no client is built. When either is on, the client is built once and reused.
     */
    private void checkLocationServices() {
        final LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (!manager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (map != null) {
                // Zoom 12 centred on destinationLocation, which onResume sets before this method
                // runs.
                this.map.moveCamera(CameraUpdateFactory.zoomTo(12.0F));
                this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        destinationLocation.getLatitude(), destinationLocation
                        .getLongitude())));
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            builder.setTitle("Location Services Not Active");
            builder.setMessage("Please enable Location Services and GPS to view accurate data");
            // OK opens location settings, and Cancel, having no listener, only closes the dialog.
            // Because of setCanceledOnTouchOutside(false), a tap outside does not dismiss it.
            builder.setPositiveButton("OK",
                    new VenueReachSettingsListener(this));
            builder.setNegativeButton("Cancel", null);
            final Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (map != null) {
                // A zoom of 1 on a fixed point holds the view until the first fix reframes the
                // camera.
                this.map.moveCamera(CameraUpdateFactory.zoomTo(1.0F));
                this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(28.690588,
                        77.160644)));
                this.locationFixed = false;
            }
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();
            }

        }
    }

    /**
     * Measures and lays the view out against the display size, then draws it into a new ARGB_8888
     * bitmap of its measured width and height. Each call returns a fresh bitmap.
     */
    public Bitmap viewToBitmap(Context context, View v) {
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        v.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        v.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
        v.buildDrawingCache();
        final Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The tracked marker disappears at once; the new one arrives only when the
        // MarkerLoaderTask below reaches addMarker.
        if (marker != null) {
            marker.remove();
        }
        if (!locationFixed) {
            // Location2 holds coordinates as strings, so they are stored with + "" here and parsed
            // back with Double.valueOf in addMarker and for the bounds.
            userLocation.latitude = location.getLatitude() + "";
            userLocation.longitude = location.getLongitude() + "";
            new MarkerLoaderTask(this, markerTypeBlue)
                    .execute(userLocation);
            // Example: a user at 28.69, 77.16 and the venue at 28.616888, 77.243321 give a box
            // spanning latitudes 28.616888 to 28.69 and longitudes 77.16 to 77.243321.
            final LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(Double
                            .valueOf(userLocation.latitude),
                            Double.valueOf(userLocation.longitude)))
                    .include(new LatLng(Double
                            .valueOf(placeInfo.latitude),
                            Double.valueOf(placeInfo.longitude)))
                    .build();
            try {
                if (map != null) {
                    // newLatLngBounds with padding alone needs a map that already has a size; if
                    // it has none yet, it throws IllegalStateException.
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
            } catch (final IllegalStateException e) {
                e.printStackTrace();
                final DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                final int width = metrics.widthPixels;
                // The fallback gives explicit dimensions (screen width, 250 pixels high, 10 pixels
                // padding), so it works before the map view is laid out.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, 250, 10));
            }
            // distanceTo returns metres; dividing the float by 1000 gives kilometres, so 2500 m
            // shows as "2.5 Km".
            final float distanceMeter = location.distanceTo(destinationLocation);
            distanceText.setText((distanceMeter / 1000) + " Km");
            // Later fixes take the else branch, which leaves the camera alone.
            locationFixed = true;
        } else {
            // Only the user marker and distance change here; the camera stays where it is.
            userLocation.latitude = location.getLatitude() + "";
            userLocation.longitude = location.getLongitude() + "";
            new MarkerLoaderTask(this, markerTypeBlue)
                    .execute(userLocation);
            final float distanceMeter = location.distanceTo(destinationLocation);
            distanceText.setText((distanceMeter / 1000) + " Km");
        }
    }

    /**
     * Builds the user's Location2 with no coordinates. onLocationChanged fills them in before the
     * location is drawn.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Fixes arrive in this fragment's onLocationChanged at the rates set in locationRequest:
        // every 5000 ms, and no faster than every 16 ms.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
                VenueReachFragment.this);
        userLocation = new Location2(null, null, "You are here", null, null,
                null, 0);
        Toast.makeText(context, "Waiting for location...",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * The result is kept in marker in place of the one before it, which is removed. Non-numeric
     * coordinates raise NumberFormatException, and then no marker is added.
     */
    public void addMarker(Location2 locationInfo) {
        try {
            final double latitude = Double.valueOf(locationInfo.latitude);
            final double longitude = Double
                    .valueOf(locationInfo.longitude);
            if (marker != null) {
                marker.remove();
            }
            marker = map
                    .addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title(locationInfo.name)
                            .snippet(locationInfo.description)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(locationInfo.icon)));
            // The map's id for the new marker is copied back onto the Location2.
            locationInfo.markerId = (marker.getId());
            Log.v("VenueReachFragment",
                    "Added Marker: "
                            + locationInfo.markerId + " Name: "
                            + marker.getTitle());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike addMarker, the new marker is not kept, so earlier ones remain on the map.
     */
    public void addRedMarker(Location2 locationInfo) {
        try {
            final Marker markerTemp;
            final double latitude = Double.valueOf(locationInfo.latitude);
            final double longitude = Double
                    .valueOf(locationInfo.longitude);
            markerTemp = map
                    .addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title(locationInfo.name)
                            .snippet(locationInfo.description)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(locationInfo.icon)));
            locationInfo.markerId = (markerTemp.getId());
            Log.v("VenueReachFragment",
                    "Added Marker: "
                            + locationInfo.markerId + " Name: "
                            + markerTemp.getTitle());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adView = (AdView) getView().findViewById(R.id.adView);
        final AdRequest adRequest = CommonUtils.createAdRequest(context);
        // The banner is loaded once per activity creation; onPause, onResume and onDestroy then
        // pause, resume and destroy it.
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both context and the static activity must be set here, since onResume and viewToBitmap
        // use them.
        context = getActivity();
        activity = (MainScreenActivity) getActivity();
        final com.google.android.gms.analytics.Tracker t = ((IITFNavigator) getActivity()
                .getApplication())
                .getTracker(TrackerName.APP_TRACKER);
        t.setScreenName("VenueReachFragment");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater
                    .inflate(R.layout.venue_reach_fragment, container,
                            false);
        } catch (final InflateException e) {
            e.printStackTrace();
        }
        // A new SupportMapFragment is added as a child on each onCreateView; initMap reads its map
        // later, in onResume.
        mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .add(R.id.map_venue_reach_frame, mapFragment).commit();
        return rootView;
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
        super.onPause();

        // Set back to full-screen touch when leaving this screen; onResume turns it off.
        activity.getSlidingMenu()
                .setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        if (apiClient != null) {
            // On the next onResume, connect leads to another onConnected, which requests updates
            // again and replaces userLocation.
            apiClient.disconnect();
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // TOUCHMODE_NONE stops drags from opening the sliding menu, so map gestures reach the map.
        activity.getSlidingMenu()
                .setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        distanceText = (TextView) getView().findViewById(R.id.distance);
        // Shows N/A until the next fix sets the distance.
        distanceText.setText("N/A");
        // Rebuilt on every resume; Double.valueOf turns "28.616888" into 28.616888 for
        // destinationLocation.
        placeInfo = new Location2(null, null, "Pragati Maidan", null,
                "28.616888", "77.243321", 0);
        destinationLocation = new Location("place");
        destinationLocation.setLatitude(Double.valueOf(placeInfo.latitude));
        destinationLocation.setLongitude(Double.valueOf(placeInfo.longitude));
        // initMap needs placeInfo, and checkLocationServices needs destinationLocation to centre
        // on when providers are off, so this order must hold.
        initMap();
        checkLocationServices();
        // The client is null when the network and GPS providers were off on every resume so far.
        if (apiClient != null) {
            apiClient.connect();
        }
    }
}
