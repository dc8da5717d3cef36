package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native renderer, not served): builds map status changes. */
public class MapStatusUpdateFactory {

    /** Zooms to the given level. */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(zoom);
    }
}
