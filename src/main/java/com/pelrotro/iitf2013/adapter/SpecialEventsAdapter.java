/*
 * Backs an expandable card list of special events. The header shows name, date and time, and
 * location name; the body shows the description, an info button and a My Places toggle. Toggle
 * state is read from MyPlacesTable on each bind. Taps go to EventInfoClickListener and
 * SpecialEventCheckedListener, which read the event from the adapter at their stored position.
 * SpecialEventsFilter replaces items and notifies the adapter.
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
import com.pelrotro.iitf2013.model.Item;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

import java.util.List;

public class SpecialEventsAdapter extends ExpandableListItemAdapter implements Filterable {

    private SpecialEventsFilter filter;
    /**
     * Both start as one list, and allItems is never reassigned here, so it stays the unfiltered
     * source the filter searches.
     */
    List items, allItems;
    Context context;
    LayoutInflater inflater;
    MainScreenActivity mainActivity;

    public SpecialEventsAdapter(Context context, List items) {
        super(context, R.layout.expandablelistitem_card, R.id.expandablelistitem_card_title, R.id.expandablelistitem_card_content, items);
        this.context = context;
        // The cast lets the checked listener refresh the main screen's right menu, so the context
        // must be a MainScreenActivity.
        mainActivity = (MainScreenActivity) context;
        this.items = items;
        allItems = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the filter now; the returned value is discarded.
        this.getFilter();
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {
        SpecialEventHeaderHolder headerHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.special_event_list_header, parent, false);

            headerHolder = new SpecialEventHeaderHolder();
            headerHolder.title = (TextView) convertView.findViewById(R.id.title);
            headerHolder.dateAndTime = (TextView) convertView.findViewById(R.id.date_and_time);
            headerHolder.where = (TextView) convertView.findViewById(R.id.where);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (SpecialEventHeaderHolder) convertView.getTag();
        }

        // All three header fields are set on every bind, overwriting whatever a recycled header
        // showed.
        headerHolder.title.setText(getEventItem(position).name);
        headerHolder.dateAndTime.setText(getEventItem(position).dateTime);
        headerHolder.where.setText(getEventItem(position).locationName);

        return convertView;
    }

    /**
     * Indexes the current, possibly filtered, list, so positions must come from it.
     */
    public Item getEventItem(int position) {
        return (Item) items.get(position);
    }

    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {
        SpecialEventContentHolder contentHolder;

        if (convertView == null) {
            // The body reuses the food list's content layout, so it has the view ids looked up
            // below.
            convertView = inflater.inflate(R.layout.food_list_content, parent, false);

            contentHolder = new SpecialEventContentHolder();
            contentHolder.description = (TextView) convertView.findViewById(R.id.description);
            contentHolder.addPlaceToggle = (ToggleButton) convertView.findViewById(R.id.add_place);
            contentHolder.infoButton = (ImageButton) convertView.findViewById(R.id.stall_info_button);
            convertView.setTag(contentHolder);
        } else {
            contentHolder = (SpecialEventContentHolder) convertView.getTag();
        }

        // The whole description is shown, with none of the "**" splitting the food list does.
        contentHolder.description.setText(getEventItem(position).description);

        // A fresh listener on each bind ties the info tap to this row's position.
        contentHolder.infoButton.setOnClickListener(new EventInfoClickListener(this, position));

        contentHolder.addPlaceToggle.setOnCheckedChangeListener(null);
        // An event is stored under its id, the same key the checked listener saves and deletes.
        if (MyPlacesTable.getMyPlace(getEventItem(position).id, context) != null)
            contentHolder.addPlaceToggle.setChecked(true);
        else
            contentHolder.addPlaceToggle.setChecked(false);

        // Attached after setChecked, and a recycled row's old listener is taken off first, so
        // restoring the stored state fires no listener. It is rebuilt on every bind so it carries
        // the current position.
        contentHolder.addPlaceToggle.setOnCheckedChangeListener(new SpecialEventCheckedListener(this, position));

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts only the current items, so a filter result changes how many cards the list shows.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through one filter bound to this adapter.
        if (filter == null) {
            filter = new SpecialEventsFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getEventItem(i);
    }

}
