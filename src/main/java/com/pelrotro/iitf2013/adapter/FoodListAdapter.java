/*
 * Backs an expandable card list of food locations with name search. The header shows the name plus
 * a stall and hall taken from the description. The body shows the description's first part, an
 * info button and a My Places toggle whose state is read from MyPlacesTable on each bind.
 * FoodListFilter swaps items and notifies the adapter, and getCount, getItem and both listeners
 * index into items.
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
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

import java.util.List;

public class FoodListAdapter extends ExpandableListItemAdapter implements Filterable {

    private FoodListFilter filter;
    /**
     * Both start as the same list, and only the filter reassigns items, so allItems stays the
     * unfiltered source.
     */
    List items, allItems;
    Context context;
    LayoutInflater inflater;
    /**
     * The context is cast to MainScreenActivity, so the adapter must be built from that activity.
     */
    MainScreenActivity mainActivity;

    public FoodListAdapter(Context context, List items) {
        super(context, R.layout.expandablelistitem_card, R.id.expandablelistitem_card_title, R.id.expandablelistitem_card_content, items);
        this.context = context;
        mainActivity = ((MainScreenActivity) context);
        this.items = items;
        allItems = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the filter eagerly; the returned value is not needed here.
        this.getFilter();
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {

        FoodHeaderHolder headerHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.food_list_header, parent, false);

            headerHolder = new FoodHeaderHolder();
            headerHolder.title = (TextView) convertView.findViewById(R.id.title);
            headerHolder.stall = (TextView) convertView.findViewById(R.id.stall);
            headerHolder.hall = (TextView) convertView.findViewById(R.id.hall);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (FoodHeaderHolder) convertView.getTag();
        }

        headerHolder.title.setText(getFoodItem(position).name);
        //Description format is like text**stall**hall
        String[] descSplit = getFoodItem(position).description.split("\\*\\*");

        // split drops trailing empty strings. "text**A**B" gives three parts, so stall is A and
        // hall is B. "text**A**" and "text**A" give two parts, so stall is A and there is no hall.
        // No separator, or three or more separators, clears both fields.
        switch (descSplit.length) {
            case 2:
                headerHolder.stall.setText(descSplit[1]);
                // Setting null matters because a recycled header still holds the previous item's
                // text.
                headerHolder.hall.setText(null);
                break;
            case 3:
                headerHolder.stall.setText(descSplit[1]);
                headerHolder.hall.setText(descSplit[2]);
                break;
            default:
                headerHolder.stall.setText(null);
                headerHolder.hall.setText(null);

        }

        return convertView;
    }

    /**
     * Casts the entry at position in the current, possibly filtered, list, so callers must pass
     * positions of that list.
     */
    public Location2 getFoodItem(int position) {
        return (Location2) items.get(position);
    }

    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {

        FoodContentHolder contentHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.food_list_content, parent, false);

            contentHolder = new FoodContentHolder();
            contentHolder.description = (TextView) convertView.findViewById(R.id.description);
            contentHolder.addPlaceToggle = (ToggleButton) convertView.findViewById(R.id.add_place);
            contentHolder.infoButton = (ImageButton) convertView.findViewById(R.id.stall_info_button);
            convertView.setTag(contentHolder);
        } else {
            contentHolder = (FoodContentHolder) convertView.getTag();
        }

        // Only the text before the first "**" goes in the body; with no separator the whole
        // description shows.
        String[] descSplit = getFoodItem(position).description.split("\\*\\*");
        contentHolder.description.setText(descSplit[0]);

        // A new listener on each bind ties the info tap to this row's position, not a recycled
        // row's.
        contentHolder.infoButton.setOnClickListener(new FoodInfoClickListener(this, position));

        contentHolder.addPlaceToggle.setOnCheckedChangeListener(null);
        // The toggle shows checked when MyPlacesTable has a row under this item's id, which is
        // queried on every bind.
        if (MyPlacesTable.getMyPlace(getFoodItem(position).id, context) != null) {
            contentHolder.addPlaceToggle.setChecked(true);
        } else {
            contentHolder.addPlaceToggle.setChecked(false);
        }

        // Attached after setChecked, and a recycled row's old listener is taken off first, so
        // restoring the stored state fires no listener. It is rebuilt on every bind so it carries
        // the current position.
        contentHolder.addPlaceToggle.setOnCheckedChangeListener(new FoodCheckedListener(this, position));

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the current list, so after filtering the list view sees only the matches.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every getFilter call returns the same filter bound to this
        // adapter.
        if (filter == null) {
            filter = new FoodListFilter(this);
        }

        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getFoodItem(i);
    }
}
