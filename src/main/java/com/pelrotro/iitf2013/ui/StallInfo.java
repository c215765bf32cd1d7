/*
 * Shows one stall's details and where its hall lies relative to the user. onResume looks up the
 * stall from the placeId extra and then its hall record. It fills the text views, sets up the map,
 * and builds a Play services client only when a location provider is on, connecting it each
 * resume. Once connected, onConnected asks for fused location updates and creates the user's
 * record. Each onLocationChanged starts MarkerIconTask with that record, writes the distance to
 * the hall in meters, and on the first fix frames both points. onPause disconnects the client, so
 * updates stop while the screen is hidden.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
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
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.model.Place;
import com.pelrotro.iitf2013.utils.CommonUtils;

public class StallInfo extends SherlockFragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    Context context;
    /**
     * Shared by every instance: updates are requested every 5000 ms and accepted as often as every
     * 16 ms, at high accuracy priority.
     */
    private static final LocationRequest locationRequest = LocationRequest.create().setInterval(5000L).setFastestInterval(16L).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    private GoogleMap map;
    Place stall;
    private Intent intent;
    Location2 placeRecord;
    TextView distanceView;
    Location placeLocation;
    private GoogleApiClient apiClient;
    /**
     * The marker that addMarker replaces; onLocationChanged also removes it before a new marker
     * task starts.
     */
    Marker marker;
    private Location2 userLocationRecord;
    private AdView adView;

    /**
     * False until a fix has framed the camera on both points; checkLocationServices resets it, so
     * each resume with location on frames again.
     */
    private boolean firstFixDone = false;
    /**
     * Modes passed to MarkerIconTask: 0 with the user's record, 1 with the hall record.
     */
    private final int modeLocation = 0;
    private final int modeMarkers = 1;

    private void initMap()
    {
        // The map is fetched once per instance; getMap can return null when the map is not ready,
        // and then the next resume tries again.
        if (map == null)
        {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (map != null)
            {
                // The map is cleared and the hall marker task started only on the first successful
                // fetch, so later resumes do not repeat them.
                map.clear();
                new MarkerIconTask(this, modeMarkers).execute(placeRecord);
            }
        }
    }

    /**
     * When both the network and GPS providers are off, a dialog asks the user to enable
     * location and no api client is created, so onResume does not connect and no location updates
     * arrive.
     */
    private void checkLocationServices()
    {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            if (map != null)
            {
                // With no provider on, no user fix will arrive, so the camera is centred on the
                // hall at zoom 15, close enough to show its streets.
                map.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(placeLocation.getLatitude(), placeLocation.getLongitude())));
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Location Services Not Active");
            alertDialogBuilder.setMessage("Please enable Location Services and GPS to view accurate data");
            // The positive button's listener is given this activity; Cancel just closes the
            // dialog.
            alertDialogBuilder.setPositiveButton("OK", new StallLocationSettingsListener(this));
            alertDialogBuilder.setNegativeButton("Cancel", null);
            Dialog alertDialog = alertDialogBuilder.create();
            // A touch outside does not dismiss the dialog; the user must pick a button.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        else
        {
            if (map != null)
            {
                // Zoom 1 shows the whole world until the first fix frames both points.
                map.moveCamera(CameraUpdateFactory.zoomTo(1.0F));
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(placeLocation.getLatitude(), placeLocation.getLongitude())));
                firstFixDone = false;
            }
            // The client is built once and kept; onResume connects it right after this method
            // returns.
            if (apiClient == null)
            {
                apiClient = new GoogleApiClient.Builder(getApplicationContext())
                        .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();
            }
        }
    }

    /**
     * Draws a view off screen into a new ARGB_8888 bitmap. The screen's pixel sizes go straight to
     * measure as MeasureSpecs; their mode bits are zero, so they read as UNSPECIFIED with those
     * sizes. The bitmap takes the view's measured width and height, and the layout pass gives the
     * view the full screen as bounds before drawing.
     */
    public Bitmap viewToBitmap(Context c, View view)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onConnectionSuspended(int arg0)
    {
    }

    /**
     * userLocationRecord must already exist here. It is created in onConnected right after updates
     * are requested.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        if (marker != null)
        {
            marker.remove();
        }
        // The first fix after a resume frames the camera; later fixes take the else branch.
        if (!firstFixDone)
        {
            userLocationRecord.latitude = "" + location.getLatitude();
            userLocationRecord.longitude = "" + location.getLongitude();
            new MarkerIconTask(this, modeLocation).execute(userLocationRecord);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The bounds hold the user's point and the hall's point, both parsed back from their
            // string coordinates.
            builder.include(new LatLng(Double.valueOf(userLocationRecord.latitude), Double.valueOf(userLocationRecord.longitude)));
            builder.include(new LatLng(Double.valueOf(placeRecord.latitude), Double.valueOf(placeRecord.longitude)));

            try
            {
                if (map != null)
                {
                    // Frames both points with 100 px padding; this form throws
                    // IllegalStateException when the map view has not yet been laid out.
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                }
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                // The fallback gives the bounds an explicit size, the screen width by 250 px with
                // 10 px padding, so it does not depend on the map's layout.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, 250, 10));
            }

            // A straight-line distance in meters as a float, shown unrounded; for example, 1234.5
            // becomes "1234.5 meters".
            float distance = location.distanceTo(placeLocation);
            distanceView.setText(distance + " meters");
            // Set only after the camera move, so later fixes skip the framing.
            firstFixDone = true;
        }
        else
        {
            userLocationRecord.latitude = "" + location.getLatitude();
            userLocationRecord.longitude = "" + location.getLongitude();
            // Later fixes refresh only the user's marker and the distance; the camera is left
            // where the user put it.
            new MarkerIconTask(this, modeLocation).execute(userLocationRecord);
            float distance = location.distanceTo(placeLocation);
            distanceView.setText(distance + " meters");
        }
    }

    @Override
    public void onConnected(Bundle arg0)
    {
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);

        userLocationRecord = new Location2(null, null, "You are here", null, null, null, 0);
        // The long toast covers the wait before the first fix replaces the "N/A" distance.
        Toast.makeText(context, "Waiting for location...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0)
    {
    }

    /**
     * Like addMarkerToMap, but also keeps the new marker in the marker field in place of the one
     * before it, which it removes. Coordinates are parsed from strings, and an unparseable value is
     * logged and skipped. The map must be non-null.
     */
    public void addMarker(Location2 markerAdd)
    {
        try
        {
            // Coordinates are stored as strings on the record and parsed here.
            double lat = Double.valueOf(markerAdd.latitude);
            double lng = Double.valueOf(markerAdd.longitude);

            if (marker != null)
            {
                marker.remove();
            }
            // The record's icon bitmap becomes the marker icon, and its name and description
            // become the title and snippet.
            marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(markerAdd.name).snippet(markerAdd.description)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerAdd.icon)));
            // The new marker's id is written back onto the record.
            markerAdd.markerId = marker.getId();
            Log.v("StallInfo", "Added Marker: " + markerAdd.markerId + " Name: " + marker.getTitle());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds a marker for the record without keeping it in the marker field, so it stays until the
     * map is cleared. The id is written back as in addMarker, and unparseable coordinates are
     * logged and skipped.
     */
    public void addMarkerToMap(Location2 markerAdd)
    {
        try
        {
            double lat = Double.valueOf(markerAdd.latitude);
            double lng = Double.valueOf(markerAdd.longitude);

            Marker markerAdded = map.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .title(markerAdd.name).snippet(markerAdd.description).icon(
                    BitmapDescriptorFactory.fromBitmap(markerAdd.icon)));
            markerAdd.markerId = markerAdded.getId();
            Log.v("StallInfo", "Added Marker: " + markerAdd.markerId + " Name: " + markerAdded.getTitle());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The fade is set after super.onBackPressed so it applies to this activity's closing
        // transition.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stall_info);

        intent = getIntent();
        context = this;

        ActionBar actionBar = getSherlock().getActionBar();
        LayoutInflater inflator = LayoutInflater.from(this);
        View customView = inflator.inflate(R.layout.stallinfo_actionbar, null);
        actionBar.setCustomView(customView);
        TextView tv = (TextView) customView.findViewById(R.id.header);
        tv.setText("Stall Details");

        adView = (AdView) findViewById(R.id.adView);
        AdRequest request = CommonUtils.createAdRequest(context);
        // The banner loads once per creation; onPause and onResume pause and resume it, and
        // onDestroy destroys it.
        adView.loadAd(request);

        ((IITFNavigator) getApplication()).getTracker(TrackerName.APP_TRACKER);
    }

    @Override
    protected void onDestroy()
    {
        // Destroy the AdView.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Disconnecting stops location updates; onResume connects the same client again.
        if (apiClient != null)
        {
            apiClient.disconnect();
        }

        // Pause the AdView.
        if (adView != null)
        {
            adView.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
        // Without placeId the screen keeps its empty layout. The stall found must name, through
        // locationId, a location that exists.
        if (intent.hasExtra("placeId"))
        {
            String id = intent.getStringExtra("placeId");
            stall = PlacesTable.getPlace(id, context);
            placeRecord = LocationTable.getLocation(stall.locationId, context);
            placeLocation = new Location("place");
            // The hall's string coordinates are parsed into a Location so distanceTo can measure
            // against it.
            placeLocation.setLatitude(Double.valueOf(placeRecord.latitude));
            placeLocation.setLongitude(Double.valueOf(placeRecord.longitude));

            TextView stallName = (TextView) findViewById(R.id.name);
            distanceView = (TextView) findViewById(R.id.distance);
            TextView stallNumber = (TextView) findViewById(R.id.stall_num);
            TextView hallName = (TextView) findViewById(R.id.hall_num);
            TextView description = (TextView) findViewById(R.id.description);
            TextView contactName = (TextView) findViewById(R.id.cont_name);
            TextView contactNumber = (TextView) findViewById(R.id.cont_number);
            TextView contactEmail = (TextView) findViewById(R.id.cont_email);
            ToggleButton myPlacesToggle = (ToggleButton) findViewById(R.id.add_my_place);
            Button hallLayoutButton = (Button) findViewById(R.id.hall_layout_button);

            // The checked state is set before the listener is attached, so this initial setting
            // does not trigger it.
            if (MyPlacesTable.getMyPlace(id, context) != null)
            {
                myPlacesToggle.setChecked(true);
            }
            else
            {
                myPlacesToggle.setChecked(false);
            }
            myPlacesToggle.setOnCheckedChangeListener(new MyPlacesCheckedListener(this));
            hallLayoutButton.setOnClickListener(new OpenHallClickListener(this));

            stallName.setText(stall.name);
            // Shows "N/A" until onLocationChanged writes a distance.
            distanceView.setText("N/A");
            stallNumber.setText(stall.stallNumber);
            hallName.setText(placeRecord.name);
            description.setText(stall.description);
            contactName.setText(stall.contactName);
            contactNumber.setText(stall.contactNumber);
            contactEmail.setText(stall.contactEmail);

            // Order matters: placeLocation is set above and initMap runs first so
            // checkLocationServices can move the camera, and connect comes last because the client
            // is built there.
            initMap();
            checkLocationServices();
            if (apiClient != null)
            {
                apiClient.connect();
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Report the activity start
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Report the activity stop
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

}
