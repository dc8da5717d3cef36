package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native renderer, not served): how the location is shown (compass: map centred on it, icon turned to its direction). */
public class MyLocationConfiguration {

    public enum LocationMode {
        COMPASS
    }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor icon;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.icon = icon;
    }
}
