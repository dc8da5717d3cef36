package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native renderer, not served): a new zoom level of the map. */
public class MapStatusUpdate {
    final float zoom;

    MapStatusUpdate(float zoom) {
        this.zoom = zoom;
    }
}
