/* Stand-in for the Baidu trace SDK (鹰眼 v2): results of track queries (JSON strings). */
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {
    public void onQueryHistoryTrackCallback(String result) {
    }

    public void onQueryDistanceCallback(String result) {
    }

    public Map onTrackAttrCallback() {
        return null;
    }

    public abstract void onRequestFailedCallback(String message);
}
