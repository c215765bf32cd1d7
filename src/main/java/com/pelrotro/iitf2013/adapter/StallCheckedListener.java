/*
 * Adds or removes a stall in My Places when its card toggle changes. Checked saves a Favorite with
 * the stall's name, id and type 0, and unchecked deletes by the same id.
 */
package com.pelrotro.iitf2013.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;

class StallCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final StallListAdapter adapter;
    final int position;

    StallCheckedListener(StallListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Either way the right menu is refreshed and a toast confirms the change. The stall is
        // read at change time from the adapter's current list.
        if (isChecked) {
            MyPlacesTable.saveMyPlace(new Favorite(adapter.getStallItem(position).name, adapter.getStallItem(position).id, 0), adapter.context);
            adapter.mainActivity.refreshRightMenu();
            Toast.makeText(adapter.context, "Added to My Places", Toast.LENGTH_SHORT).show();
        } else {
            MyPlacesTable.deleteMyPlace(adapter.getStallItem(position).id, adapter.context);
            adapter.mainActivity.refreshRightMenu();
            Toast.makeText(adapter.context, "Removed from My Places", Toast.LENGTH_SHORT).show();
        }
    }
}
