/*
 * Lists hall locations as icon-and-title rows, with name search through HallListFilter. items is
 * the current, possibly filtered, list and allItems the full one. getCount and getHallItem both
 * index into items.
 */
package com.pelrotro.iitf2013.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.model.MenuItem;

import java.util.List;

public class HallListAdapter extends ArrayAdapter implements Filterable {

    private HallListFilter filter;
    List items, allItems;

    public HallListAdapter(Context context, List items) {
        super(context, 0);

        this.items = items;
        allItems = items;
    }

    /**
     * Takes the MenuItem the base ArrayAdapter holds at position and changes it in place. Its
     * title becomes the name, and its tag the id, of the Location2 at the same position in items,
     * so the two lists must line up by index.
     */
    public MenuItem getHallItem(int position) {
        MenuItem item = (MenuItem) super.getItem(position);
        item.title = ((Location2) items.get(position)).name;
        item.tag = ((Location2) items.get(position)).id;
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new HallListFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getHallItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates hall_row only when no view is recycled; either way the icon and title are set
        // again for this position.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.hall_row, null);

        ((ImageView) convertView.findViewById(R.id.row_icon)).setImageResource(getHallItem(position).iconRes);
        ((TextView) convertView.findViewById(R.id.row_title)).setText(getHallItem(position).title);

        return convertView;
    }
}
