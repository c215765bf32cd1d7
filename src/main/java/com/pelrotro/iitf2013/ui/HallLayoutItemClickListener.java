/*
 * Opens HallLayout for a tapped hall row, passing the tag and title of the adapter item at the
 * clicked position as locationId and locationName.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrotro.iitf2013.adapter.HallListAdapter;

class HallLayoutItemClickListener implements AdapterView.OnItemClickListener {
    final HallListAdapter adapter;
    final FloorPlansFragment fragment;

    HallLayoutItemClickListener(FloorPlansFragment fragment,
                                HallListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // fragment.context is set in FloorPlansFragment.onActivityCreated before this listener is
        // attached, so it is available on every click.
        final Intent hallLayout = new Intent(fragment.context,
                HallLayout.class);
        hallLayout.putExtra("locationId", adapter.getHallItem(position).tag);
        hallLayout.putExtra("locationName", adapter.getHallItem(position).title);
        fragment.startActivity(hallLayout);
    }
}
