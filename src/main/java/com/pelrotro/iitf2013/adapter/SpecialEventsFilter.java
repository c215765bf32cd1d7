/*
 * Narrows SpecialEventsAdapter's items to events whose name contains the search text and hands the
 * new list to the adapter.
 */
package com.pelrotro.iitf2013.adapter;

import android.util.Log;
import android.widget.Filter;

import com.pelrotro.iitf2013.model.Item;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Case-insensitive substring filter on Item.name, the name shown in the header, not on the id.
 * performFiltering runs off the UI thread and publishResults swaps items on it.
 */
class SpecialEventsFilter extends Filter {
    /**
     * This adapter's allItems is what gets searched, and its items field is what gets replaced.
     */
    final SpecialEventsAdapter adapter;

    SpecialEventsFilter(SpecialEventsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Log.v("SpecialEventsAdapter", "Filter " + constraint);

        FilterResults results = new FilterResults();

        // A null or empty query returns allItems itself, so clearing the search shows every event
        // again.
        if (constraint == null || constraint.length() <= 0) {
            results.count = adapter.allItems.size();
            results.values = adapter.allItems;
        } else {
            ArrayList elements = new ArrayList<Item>();

            for (int index = 0; index < adapter.allItems.size(); index++) {
                // The query is lowercased with Locale.US for each item, so "MUSIC" matches "Folk
                // Music Night".
                if (((Item) adapter.allItems.get(index)).name.toLowerCase(Locale.US).contains(
                        constraint.toString().toLowerCase(Locale.US)))
                    elements.add(adapter.allItems.get(index));
            }

            results.count = elements.size();
            results.values = elements;
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList) results.values;
        // notifyDataSetChanged makes the list rebind against the swapped items, so getCount and
        // getEventItem see the new list.
        adapter.notifyDataSetChanged();
    }
}
