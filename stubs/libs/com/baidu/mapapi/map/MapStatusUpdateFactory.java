package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native renderer, not served): builds map status changes. */
public class MapStatusUpdateFactory {

    /** Zooms in by the given levels (out when negative). */
    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(amount);
    }
}
