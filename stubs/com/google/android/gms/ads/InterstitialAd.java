// Stand-in for Play Services' InterstitialAd: loading tells the listener at once that the ad
// loaded, and show() shows a plain dialog that says "Ad".
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id; no ad is fetched, so it is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener that is told when the ad has loaded. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: there is nothing to fetch, so the listener hears straight away. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Shows the ad: a plain dialog with the text "Ad". */
    public void show() {
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.show();
    }
}
