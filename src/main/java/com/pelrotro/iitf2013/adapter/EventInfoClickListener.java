package com.pelrotro.iitf2013.adapter;

import android.content.Intent;
import android.view.View;

import com.pelrotro.iitf2013.ui.EventInfo;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

/**
 * Opens EventInfo with the event's id as "eventId". The position is looked up in the adapter's
 * current items at click time.
 */
class EventInfoClickListener implements View.OnClickListener {

    final SpecialEventsAdapter adapter;
    final int position;

    EventInfoClickListener(SpecialEventsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent infoIntent = new Intent(adapter.context, EventInfo.class);
        infoIntent.putExtra("eventId", adapter.getEventItem(position).id);
        ((MainScreenActivity) adapter.context).startActivity(infoIntent);
        ((MainScreenActivity) adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
