/*
 * Shows the floor plan of one hall. onCreate turns the locationId extra into a string resource
 * name. That resource's value names an image under the Layouts asset folder, and loadBitmap
 * decodes it into the zoomable image view, with a banner ad from the inflated layout. When no such
 * resource exists, the image area is hidden, a message and a banner are added in code, and an
 * interstitial ad is loaded. The pause, resume and destroy callbacks pass on to whichever of the
 * two AdView fields was set, since each visit sets only one of them.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.utils.CommonUtils;
import com.pelrotro.iitf2013.utils.TouchImageView;

import java.io.IOException;
import java.io.InputStream;

public class HallLayout extends SherlockFragmentActivity
{
    /**
     * Set to this activity in onCreate and passed wherever a Context is needed.
     */
    private Context context;
    private Intent intent;
    private String locationId;
    private String locationName;
    /**
     * Created and loaded only in the branch with no layout image; the lifecycle methods below
     * never touch it.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Set only when the hall has no layout image; it is built and added to the parent layout in
     * code.
     */
    private AdView emptyStateAdView;
    /**
     * Set only when a layout image was found; taken from the inflated layout rather than built in
     * code.
     */
    private AdView layoutAdView;

    /**
     * Looks up a string resource by name in the app's own package and returns its text, or null
     * when getIdentifier gives 0 for a missing name. For example, a name of H12 returns the text
     * of the H12 string if one is defined, and null otherwise.
     */
    public static String getStringByName(String resourceName, Context c)
    {
        String ret;
        int id = c.getResources().getIdentifier(resourceName, "string", c.getApplicationInfo().packageName);
        if (id == 0)
        {
            // the resource doesn't exist
            Log.v("HallLayout", "No resource string found with name " + resourceName);
            ret = null;
        }
        else
        {
            // the resource exists!
            ret = c.getString(id);
        }

        return ret;
    }

    public Bitmap loadBitmap(String name)
    {
        Bitmap b = null;
        // Asks for a collection before decoding, since a whole hall plan can be a large
        // allocation.
        System.gc();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four. A 2000 by 1500 plan then takes about
        // 6,000,000 bytes rather than 12,000,000, at the cost of any transparency.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        InputStream is = null;
        AssetManager am = getAssets();
        try
        {
            is = am.open(name);
        }
        catch (IOException e)
        {
            // A failed open is only logged; is stays null and decoding below still runs.
            e.printStackTrace();
        }
        b = BitmapFactory.decodeStream(is, null, opts);
        try
        {
            // The stream is closed after decoding whatever the decode returned; a close failure is
            // only logged.
            if (is != null) is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hall_layout_activity);
        context = this;

        ((IITFNavigator) getApplication()).getTracker(TrackerName.APP_TRACKER);

        intent = getIntent();
        // The intent must carry locationId, because its dashes are stripped below before the
        // lookup.
        locationId = intent.getStringExtra("locationId");
        locationName = intent.getStringExtra("locationName");


        ActionBar actionBar = getSherlock().getActionBar();
        LayoutInflater inflator = LayoutInflater.from(this);
        View customView = inflator.inflate(R.layout.stallinfo_actionbar, null);
        actionBar.setCustomView(customView);

        TextView tv = (TextView) customView.findViewById(R.id.header);
        // The header reads the hall name followed by " Layout", e.g. Hall 7 becomes "Hall 7
        // Layout".
        tv.setText(locationName + " Layout");

        TouchImageView iv = (TouchImageView) this.findViewById(R.id.layoutImage);

        String layoutRawName;
        // Resource names cannot contain dashes, so an id of H-12 is looked up as the resource H12.
        locationId = locationId.replace("-", "");
        layoutRawName = HallLayout.getStringByName(locationId, context);

        if (layoutRawName != null)
        {
            // The resource's value is a file name relative to the Layouts asset folder.
            Bitmap bm = loadBitmap("Layouts/" + layoutRawName);
            iv.setImageBitmap(bm);
            layoutAdView = (AdView) findViewById(R.id.adView);
            AdRequest request = CommonUtils.createAdRequest(context);
            layoutAdView.loadAd(request);
        }
        else
        {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.imageViewLayout);
            // Hides the image container so only the message and the ads show in the parent layout.
            layout.setVisibility(View.GONE);

            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.linearParentLayout);
            TextView noLayoutInfo = new TextView(context);
            noLayoutInfo.setText("No Layout available for this hall.");
            noLayoutInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Full width with wrap height, plus both centre gravities below, puts the message in
            // the middle of the row.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noLayoutInfo.setLayoutParams(params);
            noLayoutInfo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            parentLayout.addView(noLayoutInfo);

            // Create a request to load an ad
            AdRequest interstitialAdRequest = CommonUtils.createAdRequest(context);
            // Each ad gets its own request object rather than sharing one.
            AdRequest bannerAdRequest = CommonUtils.createAdRequest(context);

            // Create an interstitial Ad
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            // Both the interstitial and the banner use the same ad unit id resource.
            interstitialAd.setAdUnitId(getString(R.string.admob_publisher_id));
            interstitialAd.setAdListener(new HallLayoutAdListener(this));
            interstitialAd.loadAd(interstitialAdRequest);

            // Create a banner Ad
            emptyStateAdView = new AdView(this);
            emptyStateAdView.setAdSize(AdSize.BANNER);
            emptyStateAdView.setAdUnitId(getString(R.string.admob_publisher_id));
            // The 150 top padding is in raw pixels, not dp, and pushes the banner down below the
            // message.
            emptyStateAdView.setPadding(0, 150, 0, 0);
            parentLayout.addView(emptyStateAdView);
            emptyStateAdView.loadAd(bannerAdRequest);
        }
        // Applies in both branches; in the no-layout branch the view sits inside the hidden
        // container.
        iv.setMaxZoom(4f);
    }

    @Override
    public void onDestroy()
    {
        // Destroy the AdView.
        if (emptyStateAdView != null)
        {
            // Only the AdView created in onCreate is non-null, so at most one of these two calls
            // runs per visit.
            emptyStateAdView.destroy();
        }

        if (layoutAdView != null)
        {
            layoutAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (emptyStateAdView != null)
        {
            // Banner pause and resume follow the activity, so a hidden screen's ad stops its work
            // until the activity returns.
            emptyStateAdView.pause();
        }

        if (layoutAdView != null)
        {
            layoutAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (emptyStateAdView != null)
        {
            emptyStateAdView.resume();
        }

        if (layoutAdView != null)
        {
            layoutAdView.resume();
        }
        super.onResume();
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
