/*
 * Backs an expandable card list of stalls with name search. Each header shows a Place's name,
 * stall number and hall name. Each body shows the description, an info button that opens
 * StallInfo, and a My Places toggle whose state comes from MyPlacesTable at bind time. items holds
 * what is shown and allItems the full list; StallListFilter swaps items, and count and lookups
 * follow it.
 */
package com.pelrotro.iitf2013.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Place;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

import java.util.List;

public class StallListAdapter extends ExpandableListItemAdapter implements Filterable {

    private StallListFilter filter;
    /**
     * Both are the same list at first; only the filter reassigns items, and allItems is what it
     * searches.
     */
    List items, allItems;
    Context context;
    LayoutInflater inflater;
    /**
     * StallCheckedListener uses this to refresh the right menu, so the constructor needs a
     * MainScreenActivity context.
     */
    MainScreenActivity mainActivity;

    public StallListAdapter(Context context, List items) {
        super(context, R.layout.expandablelistitem_card, R.id.expandablelistitem_card_title, R.id.expandablelistitem_card_content, items);
        this.context = context;
        mainActivity = ((MainScreenActivity) context);
        this.items = items;
        allItems = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Forces the filter to exist; its return value is unused.
        this.getFilter();
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {

        StallHeaderHolder headerHolder;

        if (convertView == null) {
            // Stalls use their own header and content layouts, unlike the food and event lists.
            convertView = inflater.inflate(R.layout.expandable_list_header, parent, false);

            headerHolder = new StallHeaderHolder();
            headerHolder.title = (TextView) convertView.findViewById(R.id.title);
            headerHolder.stall = (TextView) convertView.findViewById(R.id.stall);
            headerHolder.hall = (TextView) convertView.findViewById(R.id.hall);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (StallHeaderHolder) convertView.getTag();
        }

        headerHolder.title.setText(getStallItem(position).name);
        // All three fields are rewritten on each bind, so a recycled header loses the previous
        // stall's text.
        headerHolder.stall.setText(getStallItem(position).stallNumber);
        headerHolder.hall.setText(getStallItem(position).locationName);

        return convertView;
    }

    /**
     * Positions index the current list, so after filtering they are positions among the matches.
     */
    public Place getStallItem(int position) {
        return (Place) items.get(position);
    }

    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {

        StallContentHolder contentHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_list_content, parent, false);

            contentHolder = new StallContentHolder();
            contentHolder.description = (TextView) convertView.findViewById(R.id.description);
            contentHolder.addPlaceToggle = (ToggleButton) convertView.findViewById(R.id.add_place);
            contentHolder.infoButton = (ImageButton) convertView.findViewById(R.id.stall_info_button);
            convertView.setTag(contentHolder);
        } else {
            contentHolder = (StallContentHolder) convertView.getTag();
        }

        contentHolder.description.setText(getStallItem(position).description);

        // A new listener on each bind makes the info tap use this row's position rather than a
        // recycled row's.
        contentHolder.infoButton.setOnClickListener(new StallInfoClickListener(this, position));

        contentHolder.addPlaceToggle.setOnCheckedChangeListener(null);
        // Checked when MyPlacesTable has a row under this stall's id, the same key
        // StallCheckedListener saves and deletes.
        if (MyPlacesTable.getMyPlace(getStallItem(position).id, context) != null) {
            contentHolder.addPlaceToggle.setChecked(true);
        } else {
            contentHolder.addPlaceToggle.setChecked(false);
        }

        // Attached after setChecked, and a recycled row's old listener is taken off first, so
        // restoring the stored state fires no listener. It is rebuilt on every bind so it carries
        // the current position.
        contentHolder.addPlaceToggle.setOnCheckedChangeListener(new StallCheckedListener(this, position));

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the current list, so filtering changes how many cards appear.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Made once and cached; later calls return the same instance.
        if (filter == null) {
            filter = new StallListFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getStallItem(i);
    }
}
