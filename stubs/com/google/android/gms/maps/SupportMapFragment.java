// Stand-in for Google Maps' SupportMapFragment (a platform fragment here): shows an empty area and
// makes the map when its view is made.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    public final MapFragmentDelegate mapDelegate = new MapFragmentDelegate();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        mapDelegate.createMap();
        return view;
    }
}
