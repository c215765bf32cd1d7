/*
 * Shows one event's details together with a map of its venue and the user's live distance to it.
 * onCreate sets up the action bar header, the ad and the analytics tracker once. Each onResume
 * reloads the event and its place from the database, fills the views, then runs initMap,
 * checkLocationSettings and apiClient.connect in that order. Once the Google API client connects,
 * fused location fixes reach onLocationChanged, which hands userPlace to an EventInfoMarkerTask
 * and rewrites the distance text. The fields map, apiClient, marker and locationFixed carry state
 * between these callbacks; onPause disconnects the client and the next onResume connects it again.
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
import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Item;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.utils.CommonUtils;

public class EventInfo extends SherlockFragmentActivity implements ConnectionCallbacks,
        OnConnectionFailedListener, LocationListener {
    /**
     * Fetched once in initMap and then kept; if the fragment yields no map, it stays null and the
     * camera moves are skipped.
     */
    private GoogleMap map;
    /**
     * Built only in checkLocationSettings when a provider is on, then reused; onResume connects it
     * and onPause disconnects it, which brackets the location updates.
     */
    private GoogleApiClient apiClient;
    private Location2 place;
    /**
     * Created in onConnected; every fix overwrites its latitude and longitude with strings.
     */
    private Location2 userPlace;
    /**
     * Built from place's string coordinates in onResume; every fix measures its distance against
     * it.
     */
    Location eventLocation;
    Marker marker;
    private AdView adView;
    Context context;
    private Intent intent;
    TextView distanceView;
    Item event;
    /**
     * Mode values handed to EventInfoMarkerTask: addMode with the event place from initMap,
     * updateMode with the user's position on each fix.
     */
    private final int updateMode = 0, addMode = 1;
    /**
     * Cleared when checkLocationSettings re-centres the map, set by the first fix after that; it
     * decides whether a fix also reframes the camera.
     */
    private boolean locationFixed = false;
    /**
     * Static, so every instance shares one request; the 16 ms fastest interval lets fixes arrive
     * far more often than the 5 s interval when other requests on the device produce them.
     */
    private static final LocationRequest locationRequest = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    // Initialize Google Map
    private void initMap() {
        // The guard runs setup once per activity instance, so later resumes neither clear the map
        // nor add the event marker again.
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            if (map != null) {
                // Prepare Map
                map.clear();
                // Adding Marker to the Map
                EventInfoMarkerTask markerTask = new EventInfoMarkerTask(
                        EventInfo.this, addMode);
                // Needs place to be loaded already, which onResume does before it calls initMap.
                markerTask.execute(place);
            }
        }
    }

    // Checking Location Settings and presenting option to enable
    private void checkLocationSettings() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When both the network and GPS providers are off, the camera is set at zoom 15 on
        // the event and the user is prompted. This branch builds no API client, so on a first
        // resume no updates arrive and the distance stays "N/A".
        if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (map != null) {
                // Zoom 15 keeps a close view on the event, since no user point will arrive to
                // frame against.
                map.moveCamera(CameraUpdateFactory.zoomTo(15));
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        eventLocation.getLatitude(), eventLocation.getLongitude())));
            }
            AlertDialog.Builder dialogInfo = new AlertDialog.Builder(
                    EventInfo.this);
            dialogInfo.setTitle("Location Services Not Active");
            dialogInfo
                    .setMessage("Please enable Location Services and GPS to view accurate data");
            dialogInfo.setPositiveButton("OK",
                    new EventInfoSettingsListener(EventInfo.this));
            dialogInfo.setNegativeButton("Cancel", null);
            Dialog dialog = dialogInfo.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (map != null) {
                // Zoom 1 gives a world view on the event until the first fix reframes the camera
                // on both points.
                map.moveCamera(CameraUpdateFactory.zoomTo(1));
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        eventLocation.getLatitude(), eventLocation.getLongitude())));
                // Resetting the flag here makes the first fix after every resume reframe the
                // camera; this only happens when a map exists.
                locationFixed = false;
            }
            // The client is built once and not connected here; onResume connects it after this
            // method returns.
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(getApplicationContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();
            }
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap sized to the view's measured size.
     */
    public Bitmap viewToBitmap(Context ctx, View view) {
        Bitmap bm = null;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts passed as measure specs have zero mode bits, so they count as
        // UNSPECIFIED and the view takes its wrapped size; a 120x40 label yields a 120x40 bitmap
        // even though it is laid out over the whole screen.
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
     * Empty: on suspension the marker and distance keep their last values.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onLocationChanged(Location location) {

        // The first fix after a resume places the user marker, frames both points and shows the
        // distance. Later fixes only redraw the marker and refresh the distance.
        // marker holds the last marker stored by addMarker; it is removed before the next user
        // marker task runs.
        if (marker != null) {
            marker.remove();
        }
        if (!locationFixed) {
            userPlace.latitude = location.getLatitude() + "";
            userPlace.longitude = location.getLongitude() + "";
            EventInfoMarkerTask markerTask = new EventInfoMarkerTask(
                    EventInfo.this, updateMode);
            markerTask.execute(userPlace);

            // Corners come from both points; for the user at (28.60, 77.24) and the event at
            // (28.62, 77.25) the box spans 28.60–28.62 by 77.24–77.25. The user's coordinates are
            // parsed back from the strings just written.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(
                            new LatLng(Double.valueOf(userPlace.latitude),
                                    Double.valueOf(userPlace.longitude)))
                    .include(
                            new LatLng(Double.valueOf(place.latitude), Double
                                    .valueOf(place.longitude))).build();
            try {
                if (map != null) {
                    // This form adds 100 px of padding and needs the map view to be laid out
                    // already, or it throws IllegalStateException.
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                            bounds, 100));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displaymetrics);
                int width = displaymetrics.widthPixels;
                // The fallback supplies the size itself, full screen width by 250 px with 10 px of
                // padding, so it works before layout. map is non-null here because only the
                // guarded call can throw.
                int height = 250;
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        width, height, 10));
            }
            // distanceTo returns meters as a float, printed in Float form, so 1234.5 becomes
            // "1234.5 meters".
            float distance = location.distanceTo(eventLocation);
            distanceView.setText(distance + " meters");
            locationFixed = true;
        } else {
            // Later fixes leave the camera alone, so a user's panning is not undone.
            userPlace.latitude = location.getLatitude() + "";
            userPlace.longitude = location.getLongitude() + "";
            EventInfoMarkerTask markerTask = new EventInfoMarkerTask(
                    EventInfo.this, updateMode);
            markerTask.execute(userPlace);
            float distance = location.distanceTo(eventLocation);
            distanceView.setText(distance + " meters");
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Fixes are delivered to this activity's onLocationChanged under the shared
        // locationRequest.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                locationRequest, this);
        // A fresh user Location2 for each connection; its coordinates stay null until the first
        // fix fills them.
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

        this.setContentView(R.layout.event_info);

        // Kept so onResume can read the eventId extra on every resume.
        intent = getIntent();
        context = this;
        com.actionbarsherlock.app.ActionBar actionBar = getSherlock()
                .getActionBar();
        View v = LayoutInflater.from(this).inflate(R.layout.stallinfo_actionbar, null);
        actionBar.setCustomView(v);
        TextView headerView= (TextView) v.findViewById(R.id.header);
        headerView.setText("Event Details");

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = CommonUtils.createAdRequest(context);
        adView.loadAd(adRequest);

        // The cast needs the application class to be IITFNavigator, or it throws
        // ClassCastException.
        IITFNavigator navigator = (IITFNavigator) getApplication();
        navigator.getTracker(TrackerName.APP_TRACKER);
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super.onDestroy tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while the screen is hidden; the client object is kept so onResume can
        // reconnect it.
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
        // Without an "eventId" extra, nothing is loaded and no map or location work starts.
        if (intent.hasExtra("eventId")) {
            String eventId = intent.getStringExtra("eventId");
            // Reloaded on every resume. event.locationId looks up the event's place.
            // Double.valueOf throws NumberFormatException on unparseable coordinates.
            event = EventTable.getEvent(eventId, context);
            place = LocationTable.getLocation(event.locationId, context);
            // The provider string "event" is only a label for this hand-built Location.
            eventLocation = new Location("event");
            eventLocation.setLatitude(Double.valueOf(place.latitude));
            eventLocation.setLongitude(Double.valueOf(place.longitude));

            TextView name = (TextView) findViewById(R.id.name);
            distanceView = (TextView) findViewById(R.id.distance);
            TextView dateView = (TextView) findViewById(R.id.date_time);
            TextView hallNum = (TextView) findViewById(R.id.hall_num);
            TextView desc = (TextView) findViewById(R.id.description);

            ToggleButton myPlaceButton = (ToggleButton) findViewById(R.id.add_my_place);
            // A non-null saved-place row for this event id means it is already saved, so the
            // toggle starts checked.
            if (MyPlacesTable.getMyPlace(eventId, context) != null) {
                myPlaceButton.setChecked(true);
            } else {
                myPlaceButton.setChecked(false);
            }
            // The listener is attached after the initial setChecked, so on the first resume that
            // programmatic change reaches no listener.
            myPlaceButton.setOnCheckedChangeListener(new EventInfoCheckedListener(
                    EventInfo.this));

            name.setText(event.name);
            distanceView.setText("N/A");
            dateView.setText(CommonUtils.formatDate(event.dateTime));
            hallNum.setText(place.name);
            desc.setText(event.description);

            // Order matters: initMap must set map before checkLocationSettings moves the camera,
            // and checkLocationSettings must build apiClient before it can be connected.
            initMap();
            checkLocationSettings();
            // apiClient is null when both providers were off on every resume so far, so no
            // connection is tried.
            if (apiClient != null) {
                apiClient.connect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees the screen's visible span.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Like addMarkerToMap, but also keeps the marker in the marker field in place of the one
     * before it, which it removes. Unparseable coordinates are logged and no marker is added.
     */
    public void addMarker(Location2 location) {

        Marker marker1;
        LatLng latLng;
        try {
            double locLat = Double.valueOf(location.latitude);
            double locLong = Double.valueOf(location.longitude);
            latLng = new LatLng(locLat, locLong);
            // Needs map to be non-null; the icon comes from the Location2's bitmap.
            marker1 = map.addMarker(new MarkerOptions().position(latLng)
                    .title(location.name).snippet(location.description)
                    .icon(BitmapDescriptorFactory.fromBitmap(location.icon)));
            // A user marker from a task that finished after a later fix is taken off here.
            if (marker != null) {
                marker.remove();
            }
            marker = marker1;
            // The map's marker id is written back onto the Location2 so it can be matched to the
            // marker later.
            location.markerId = marker1.getId();
            Log.v("EventInfo", "Added Marker: " + location.markerId + " Name: " + marker1.getTitle());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike addMarker, the new marker is not kept in the marker field, so the removals in
     * onLocationChanged and addMarker never take it off.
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
            // Coordinates that fail to parse skip this write and leave markerId as it was.
            location.markerId = marker1.getId();
            Log.v("EventInfo", "Added Marker: " + location.markerId + " Name: " + marker1.getTitle());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

    }
}
