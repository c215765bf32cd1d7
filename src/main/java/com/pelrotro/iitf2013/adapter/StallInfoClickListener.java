/*
 * Opens the stall info screen for the stall at a fixed position, passing its id as "placeId".
 */
package com.pelrotro.iitf2013.adapter;

import android.content.Intent;
import android.view.View;

import com.pelrotro.iitf2013.ui.MainScreenActivity;
import com.pelrotro.iitf2013.ui.StallInfo;

class StallInfoClickListener implements View.OnClickListener {
    final StallListAdapter adapter;
    final int position;

    StallInfoClickListener(StallListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent infoIntent = new Intent(adapter.context, StallInfo.class);
        // The screen is started for a result with request code 5, so its result comes back to
        // MainScreenActivity's onActivityResult under that code.
        infoIntent.putExtra("placeId", adapter.getStallItem(position).id);
        ((MainScreenActivity) adapter.context).startActivityForResult(infoIntent, 5);
        ((MainScreenActivity) adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
