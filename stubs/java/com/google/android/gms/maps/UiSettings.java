// Stand-in for Google Maps' UiSettings (see SupportMapFragment): no controls are drawn.
package com.google.android.gms.maps;

public class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
