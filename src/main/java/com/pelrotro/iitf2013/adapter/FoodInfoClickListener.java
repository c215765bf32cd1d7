/*
 * Opens the food or location info screen for the item at a fixed list position, passing its id as
 * "locationId".
 */
package com.pelrotro.iitf2013.adapter;

import android.content.Intent;
import android.view.View;

import com.pelrotro.iitf2013.ui.FoodOrLocationInfo;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

class FoodInfoClickListener implements View.OnClickListener {
    final FoodListAdapter adapter;
    final int position;

    FoodInfoClickListener(FoodListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent infoIntent = new Intent(adapter.context, FoodOrLocationInfo.class);
        // The item is read from the adapter's current, possibly filtered, list at click time, not
        // when the listener was made.
        infoIntent.putExtra("locationId", adapter.getFoodItem(position).id);
        ((MainScreenActivity) adapter.context).startActivity(infoIntent);
        ((MainScreenActivity) adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
