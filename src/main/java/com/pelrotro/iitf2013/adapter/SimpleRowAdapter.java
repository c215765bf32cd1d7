/*
 * Shows MenuItem entries as icon-and-title rows, inflating the row layout only when no view is
 * recycled.
 */
package com.pelrotro.iitf2013.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.model.MenuItem;

public class SimpleRowAdapter extends ArrayAdapter {
    public SimpleRowAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Whether new or recycled, the view gets this position's icon from iconRes and its text
        // from the item's tag, not its title.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);

        ((ImageView) convertView.findViewById(R.id.row_icon)).setImageResource(((MenuItem) getItem(position)).iconRes);
        ((TextView) convertView.findViewById(R.id.row_title)).setText(((MenuItem) getItem(position)).tag);

        return convertView;
    }
}
