// Stand-in for Play Services' AdView: a banner slot that shows a plain grey "Ad" label and never
// loads anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        showPlaceholder();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaceholder();
    }

    private void showPlaceholder() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    /** The placeholder is already showing; nothing is fetched. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** The placeholder keeps its layout size. */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }
}
