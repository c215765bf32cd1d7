package com.pelrotro.iitf2013.adapter;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;

/**
 * Saves the event keyed by id, with its name and type 2. Delete uses the same
 * id, so the two keys must match. Both paths refresh the right menu.
 */
class SpecialEventCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SpecialEventsAdapter adapter;
    final int position;

    SpecialEventCheckedListener(SpecialEventsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            MyPlacesTable.saveMyPlace(new Favorite(adapter.getEventItem(position).name, adapter.getEventItem(position).id, 2), adapter.context);
            adapter.mainActivity.refreshRightMenu();
            Toast.makeText(adapter.context, "Added to My Places", Toast.LENGTH_SHORT).show();
            Log.v("SpecialEventsAdapter", "Enabled");
        } else {
            MyPlacesTable.deleteMyPlace(adapter.getEventItem(position).id, adapter.context);
            adapter.mainActivity.refreshRightMenu();
            Toast.makeText(adapter.context, "Removed from My Places", Toast.LENGTH_SHORT).show();
            Log.v("SpecialEventsAdapter", "Disabled");
        }
    }

}
