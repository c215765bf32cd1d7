/*
 * Caches the expanded food card's description, My Places toggle and info button views.
 */
package com.pelrotro.iitf2013.adapter;

import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

class FoodContentHolder {
    public TextView description;
    public ToggleButton addPlaceToggle;
    public ImageButton infoButton;
}
