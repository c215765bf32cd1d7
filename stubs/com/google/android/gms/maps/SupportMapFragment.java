// Stand-in for Play Services' SupportMapFragment: shows an empty light panel and hands out one
// GoogleMap (which draws nothing) per fragment.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    /** A new map fragment. */
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        return view;
    }
}
