/*
 * Adds or removes a place in My Places as its checkbox toggles. It saves a Favorite built from the
 * place's name, id and own type, deletes by id, and confirms each change with a short toast.
 */
package com.pelrotro.iitf2013.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;

class FoodOrLocationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FoodOrLocationInfo info;

    FoodOrLocationCheckedListener(FoodOrLocationInfo info) {
        this.info = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            MyPlacesTable.saveMyPlace(new Favorite(info.place.name, info.place.id,
                    info.place.type), info.context);
            Toast.makeText(info.context, "Added to My Places", Toast.LENGTH_SHORT).show();
        } else {
            // Removal uses only the id, so the type stored on save plays no part in finding the
            // entry.
            MyPlacesTable.deleteMyPlace(info.place.id, info.context);
            Toast.makeText(info.context, "Removed from My Places", Toast.LENGTH_SHORT).show();
        }
    }
}
