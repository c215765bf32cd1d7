/*
 * Keeps an event's My Places entry in step with a checkbox: checking saves it and unchecking
 * deletes it through MyPlacesTable, and each change is confirmed with a short toast. The event and
 * context both come from the EventInfo passed in.
 */
package com.pelrotro.iitf2013.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;

class EventInfoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Read on every change, so the listener acts on whatever event and context the EventInfo holds
     * at that moment.
     */
    final EventInfo info;

    EventInfoCheckedListener(EventInfo info) {
        this.info = info;
    }

    /**
     * Checking saves a Favorite from the event's name and id with type 2.
     * Unchecking deletes by the event id alone.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            MyPlacesTable.saveMyPlace(new Favorite(info.event.name,
                    info.event.id, 2), info.context);
            Toast.makeText(info.context, "Added to My Places", Toast.LENGTH_SHORT).show();
        } else {
            MyPlacesTable.deleteMyPlace(info.event.id, info.context);
            Toast.makeText(info.context, "Removed from My Places", Toast.LENGTH_SHORT).show();
        }
    }
}
