/*
 * Adds or removes a food item in My Places when its card's toggle changes. Checked saves a
 * Favorite built from the item's name, id and type, and unchecked deletes by that same id.
 */
package com.pelrotro.iitf2013.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;

class FoodCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FoodListAdapter adapter;
    final int position;

    FoodCheckedListener(FoodListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The item is read from the adapter's current list when the toggle changes. Both branches
        // refresh the main screen's right menu after the table change and then show a toast.
        if (isChecked) {
            MyPlacesTable.saveMyPlace(new Favorite(adapter.getFoodItem(position).name, adapter.getFoodItem(position).id, adapter.getFoodItem(position).type), adapter.context);
            adapter.mainActivity.refreshRightMenu();
            Toast.makeText(adapter.context, "Added to My Places", Toast.LENGTH_SHORT).show();
        } else {
            MyPlacesTable.deleteMyPlace(adapter.getFoodItem(position).id, adapter.context);
            adapter.mainActivity.refreshRightMenu();
            Toast.makeText(adapter.context, "Removed from My Places", Toast.LENGTH_SHORT).show();
        }
    }
}
