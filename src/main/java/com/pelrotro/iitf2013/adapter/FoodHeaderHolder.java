/*
 * Caches a food card header's title, stall and hall text views.
 */
package com.pelrotro.iitf2013.adapter;

import android.widget.TextView;

class FoodHeaderHolder {
    public TextView title;
    public TextView stall;
    public TextView hall;
}
