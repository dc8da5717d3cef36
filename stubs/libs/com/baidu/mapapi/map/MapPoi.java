package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native renderer, not served): a tapped point of interest; this map draws none. */
public class MapPoi {
}
