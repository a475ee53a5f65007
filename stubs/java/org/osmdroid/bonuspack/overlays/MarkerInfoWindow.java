package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

/**
 * Stand-in for osmdroid bonuspack's MarkerInfoWindow, which no registry serves: it hands on to
 * osmdroid's own org.osmdroid.views.overlay.infowindow.MarkerInfoWindow (its constructor and mView).
 */
public class MarkerInfoWindow extends org.osmdroid.views.overlay.infowindow.MarkerInfoWindow {

    public MarkerInfoWindow(int layoutResId, MapView mapView) {
        super(layoutResId, mapView);
    }
}
