/*
 * Shows one stall or place with its description, a map marker and the user's live distance to it.
 * onCreate sets the header, the tracker and the ad; each onResume reloads the place by its
 * "locationId" extra, splits its description into text, stall and hall parts, then calls initMap,
 * checkLocationSettings and connect in that order. After the Google API client connects, fused
 * location fixes reach onLocationChanged, which runs a FoodOrLocationMarkerTask on userPlace and
 * refreshes the distance. The map, apiClient, marker and locationFixed fields carry state between
 * callbacks; onPause disconnects the client and the next onResume reconnects it.
 */
package com.pelrotro.iitf2013.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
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
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.utils.CommonUtils;

public class FoodOrLocationInfo extends SherlockFragmentActivity implements ConnectionCallbacks,
        OnConnectionFailedListener, LocationListener {
    /**
     * Looked up once in initMap; a null map makes the camera moves be skipped.
     */
    private GoogleMap map;
    /**
     * Created only by checkLocationSettings while a provider is on, then kept across pause and
     * resume.
     */
    private GoogleApiClient apiClient;
    Location2 place;
    /**
     * Replaced on each connection; each fix stores its coordinates as strings here.
     */
    private Location2 userPlace;
    /**
     * Built from place's string coordinates; the distance is measured from each fix to it.
     */
    Location placeLocation;
    Marker marker;
    Context context;
    private Intent intent;
    TextView distanceView;
    private AdView adView;
    /**
     * addMode goes with the place's own marker from initMap, updateMode with each user fix.
     */
    private final int updateMode = 0, addMode = 1;
    /**
     * Reset by checkLocationSettings and set by the first fix; while false, a fix also reframes
     * the camera on both points.
     */
    private boolean locationFixed = false;
    /**
     * One static request shared by every instance: a 5 s interval, with fixes accepted as often as
     * every 16 ms.
     */
    private static final LocationRequest locationRequest = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    // Initialize Google Map
    private void initMap() {
        // Runs once per instance, so repeat resumes keep the existing markers instead of clearing
        // them.
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            if (map != null) {
                // Prepare Map
                map.clear();
                // Adding Marker to the Map
                FoodOrLocationMarkerTask markerTask = new FoodOrLocationMarkerTask(
                        FoodOrLocationInfo.this, addMode);
                // place must be set before this call; onResume loads it first.
                markerTask.execute(place);
            }
        }
    }

    // Checking Location Settings and presenting option to enable
    private void checkLocationSettings() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If both the network and GPS providers are off, the camera sits at zoom 15 on the
        // place and the user is prompted. No API client is built here, so updates only start on a
        // later resume with services on.
        if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (map != null) {
                // Close zoom on the place only, since no user fix will come while services are
                // off.
                map.moveCamera(CameraUpdateFactory.zoomTo(15));
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        placeLocation.getLatitude(), placeLocation.getLongitude())));
            }
            AlertDialog.Builder dialogInfo = new AlertDialog.Builder(
                    FoodOrLocationInfo.this);
            dialogInfo.setTitle("Location Services Not Active");
            dialogInfo
                    .setMessage("Please enable Location Services and GPS to view accurate data");
            dialogInfo.setPositiveButton("OK",
                    new FoodOrLocationSettingsListener(FoodOrLocationInfo.this));
            dialogInfo.setNegativeButton("Cancel", null);
            Dialog dialog = dialogInfo.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (map != null) {
                // World zoom centred on the place; the first fix then zooms in to frame both
                // points.
                map.moveCamera(CameraUpdateFactory.zoomTo(1));
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        placeLocation.getLatitude(), placeLocation.getLongitude())));
                // Only reset when a map exists, so the first fix after this resume reframes the
                // camera.
                locationFixed = false;
            }
            // Built but not connected; onResume's null check after this call decides whether to
            // connect.
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(getApplicationContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();
            }
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its measured size.
     */
    public Bitmap viewToBitmap(Context ctx, View view) {
        Bitmap bm = null;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pixel counts used directly as measure specs carry mode UNSPECIFIED, so the view measures
        // to its wrapped content size rather than the screen size.
        view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        view.layout(0, 0, displaymetrics.widthPixels,
                displaymetrics.heightPixels);

        view.buildDrawingCache();
        bm = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);

        return bm;
    }

    /**
     * No handling; the marker and distance keep their last values while suspended.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onLocationChanged(Location location) {

        // The first fix after a resume frames the camera and shows the distance. Later fixes only
        // redraw the user marker and update the distance.
        // Removes the last marker stored by addMarker before the next user marker task runs.
        if (marker != null) {
            marker.remove();
        }
        if (!locationFixed) {
            userPlace.latitude = location.getLatitude() + "";
            userPlace.longitude = location.getLongitude() + "";
            FoodOrLocationMarkerTask markerTask = new FoodOrLocationMarkerTask(
                    FoodOrLocationInfo.this, updateMode);
            markerTask.execute(userPlace);

            // The box spans both points; userPlace's coordinates round-trip through the strings
            // just set, e.g. 28.6139 becomes "28.6139" and is parsed back.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(
                            new LatLng(Double.valueOf(userPlace.latitude),
                                    Double.valueOf(userPlace.longitude)))
                    .include(
                            new LatLng(Double.valueOf(place.latitude), Double
                                    .valueOf(place.longitude))).build();
            try {
                if (map != null) {
                    // Padding is 100 px; this overload throws IllegalStateException if the map
                    // view has no size yet.
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                            bounds, 100));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displaymetrics);
                int width = displaymetrics.widthPixels;
                // The fallback gives explicit dimensions, screen width by 250 px with 10 px
                // padding, so it needs no layout; map is non-null because only the guarded call
                // can throw.
                int height = 250;
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        width, height, 10));
            }
            // Straight-line meters as a float, shown as e.g. "350.2 meters".
            float distance = location.distanceTo(placeLocation);
            distanceView.setText(distance + " meters");
            locationFixed = true;
        } else {
            // Later fixes leave the camera where the user put it.
            userPlace.latitude = location.getLatitude() + "";
            userPlace.longitude = location.getLongitude() + "";
            FoodOrLocationMarkerTask markerTask = new FoodOrLocationMarkerTask(
                    FoodOrLocationInfo.this, updateMode);
            markerTask.execute(userPlace);
            float distance = location.distanceTo(placeLocation);
            distanceView.setText(distance + " meters");
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Updates go to this activity's onLocationChanged under the shared request.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                locationRequest, this);
        // A new user Location2 per connection; onLocationChanged fills its coordinates.
        userPlace = new Location2(null, null, "You are here", null, null,
                null, 0);
        Toast.makeText(context, "Waiting for location...", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.food_location_info);

        // Kept so each onResume can read the "locationId" extra.
        intent = getIntent();
        context = this;
        com.actionbarsherlock.app.ActionBar actionBar = getSherlock()
                .getActionBar();
        View v = LayoutInflater.from(this).inflate(R.layout.stallinfo_actionbar, null);
        actionBar.setCustomView(v);
        TextView header = (TextView) v.findViewById(R.id.header);
        header.setText("Detailed Information");

        // The cast needs the application to be an IITFNavigator, or it throws ClassCastException.
        IITFNavigator navigator = (IITFNavigator) getApplication();
        navigator.getTracker(TrackerName.APP_TRACKER);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = CommonUtils.createAdRequest(context);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Destroy the ad before the activity itself goes.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnecting stops location updates while paused; the client object stays for reuse.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Without a "locationId" extra, the screen is not filled and no map or location work
        // starts.
        if (intent.hasExtra("locationId")) {
            String locationId = intent.getStringExtra("locationId");
            place = LocationTable.getLocation(locationId,
                    context);
            placeLocation = new Location("place");
            // Double.valueOf throws NumberFormatException on unparseable coordinates, and a null
            // place throws NullPointerException.
            placeLocation.setLatitude(Double.valueOf(place.latitude));
            placeLocation.setLongitude(Double.valueOf(place.longitude));

            TextView name = (TextView) findViewById(R.id.name);
            distanceView = (TextView) findViewById(R.id.distance);
            TextView stallNum = (TextView) findViewById(R.id.stall_num);
            TextView hallNum = (TextView) findViewById(R.id.hall_num);
            TextView desc = (TextView) findViewById(R.id.description);

            ToggleButton myPlaceButton = (ToggleButton) findViewById(R.id.add_my_place);
            // A non-null saved-place row for this id starts the toggle checked.
            if (MyPlacesTable.getMyPlace(locationId, context) != null) {
                myPlaceButton.setChecked(true);
            } else {
                myPlaceButton.setChecked(false);
            }
            // The listener is attached after the initial state is set, so on the first resume that
            // setChecked is not reported.
            myPlaceButton.setOnCheckedChangeListener(new FoodOrLocationCheckedListener(
                    FoodOrLocationInfo.this));

            name.setText(place.name);
            distanceView.setText("N/A");
            // The description is split on "**": "Snacks**B3" gives 2 parts (text and stall, hall
            // hidden), "Crafts**A12**Hall 5" gives 3, anything else shows the whole text. Trailing
            // empty parts are dropped, so "Snacks**B3**" also counts as 2.
            String[] info = place.description.split("\\*\\*");
            switch (info.length) {
                case 2:
                    desc.setText(info[0]);
                    stallNum.setText(info[1]);
                    hallNum.setVisibility(View.GONE);
                    break;

                case 3:
                    desc.setText(info[0]);
                    stallNum.setText(info[1]);
                    hallNum.setText(info[2]);
                    break;

                default:
                    desc.setText(place.description);
                    stallNum.setVisibility(View.GONE);
                    hallNum.setVisibility(View.GONE);
                    break;
            }

            // initMap must set map before checkLocationSettings moves the camera, and apiClient
            // only exists after checkLocationSettings.
            initMap();
            checkLocationSettings();
            // Still null if services were off on every resume so far.
            if (apiClient != null) {
                apiClient.connect();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop to mark when the screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Keeps the new marker in the marker field in place of the one before it, which it removes.
     * Unparseable coordinates are logged and no marker is added.
     */
    public void addMarker(Location2 location) {

        Marker marker1;
        LatLng latLng;
        try {
            double locLat = Double.valueOf(location.latitude);
            double locLong = Double.valueOf(location.longitude);
            latLng = new LatLng(locLat, locLong);
            // Needs map to be non-null; the title, snippet and icon come from the Location2.
            marker1 = map.addMarker(new MarkerOptions().position(latLng)
                    .title(location.name).snippet(location.description)
                    .icon(BitmapDescriptorFactory.fromBitmap(location.icon)));
            // A user marker from a task that finished after a later fix is taken off here.
            if (marker != null) {
                marker.remove();
            }
            marker = marker1;
            // The marker id is stored back on the Location2.
            location.markerId = marker1.getId();
            Log.v("FoodOrEventInfo", "Added Marker: " + location.markerId + " Name: " + marker1.getTitle());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The marker is not kept in the marker field, so neither onLocationChanged nor addMarker ever
     * removes it.
     */
    public void addMarkerToMap(Location2 location) {

        Marker marker1;
        LatLng latLng;
        try {
            double locLat = Double.valueOf(location.latitude);
            double locLong = Double.valueOf(location.longitude);
            latLng = new LatLng(locLat, locLong);
            marker1 = map.addMarker(new MarkerOptions().position(latLng)
                    .title(location.name).snippet(location.description)
                    .icon(BitmapDescriptorFactory.fromBitmap(location.icon)));
            // When parsing fails, this line is skipped and markerId stays unchanged.
            location.markerId = marker1.getId();
            Log.v("FoodOrEventInfo", "Added Marker: " + location.markerId + " Name: " + marker1.getTitle());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

    }
}
