package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

/** Stand-in for the Baidu map SDK (native renderer, not served): a marker on the map, with the extra info the app gives it. */
public class Marker {
    final MarkerOptions options;
    View view;
    private Bundle extraInfo;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
