package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native renderer, not served): a change of the map's zoom. */
public class MapStatusUpdate {
    final float zoomBy;

    MapStatusUpdate(float zoomBy) {
        this.zoomBy = zoomBy;
    }
}
