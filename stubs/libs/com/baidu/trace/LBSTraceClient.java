/*
 * Stand-in for the Baidu trace SDK (鹰眼 v2) client, which is not served by Maven Central and talks to
 * Baidu's tracking server. Here the "server" is this process: a started trace of type 2 records the
 * device's positions (Android LocationManager, last known position at start, then one every gather
 * interval) for its service and entity; queryHistoryTrack answers from the recorded points in the
 * JSON form of the v2 API (status, size, total, points, start_point, end_point), or reports a failed
 * request when the window holds no point. Listeners are called on the main thread.
 */
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {

    /** Recorded points by "serviceId/entityName", as the tracking server keeps them. */
    private static final Map<String, List<JSONObject>> TRACKS = new HashMap<>();

    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private Trace running;
    private final LocationListener recorder = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            record(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LBSTraceClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The packInterval argument is ignored here, and the gather interval in seconds only sets how
     * often positions are recorded. The Baidu SDK uses the pack interval to batch its uploads.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    /**
     * The mode has no effect here, because positions come from whichever of the GPS and network
     * providers are enabled. The Baidu SDK locates the device by the chosen mode.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setProtocolType(int protocolType) {
    }

    public void startTrace(final Trace trace, final OnStartTraceListener listener) {
        int code = 0;
        String message = "success";
        if (running != null) {
            code = 10003;
            message = "trace already started";
        } else if (trace.traceType == 2) {
            try {
                running = trace;
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (locationManager.isProviderEnabled(provider)) {
                        record(locationManager.getLastKnownLocation(provider));
                        locationManager.requestLocationUpdates(provider, gatherInterval * 1000L, 0, recorder, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                running = null;
                code = 10002;
                message = "no location permission";
            }
        } else {
            // Trace types other than 2 mark the trace as running but record no point, and this
            // stub raises no alarms for any type.
            running = trace;
        }
        final int c = code;
        final String m = message;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onTraceCallback(c, m);
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean stopped = running == trace;
        if (stopped) {
            locationManager.removeUpdates(recorder);
            running = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    listener.onStopTraceSuccess();
                } else {
                    listener.onStopTraceFailed(10004, "trace not started");
                }
            }
        });
    }

    /**
     * The simpleReturn, isProcessed and processOption arguments are ignored, so points always come
     * back as they were recorded. The Baidu service can return them corrected or simplified.
     */
    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed, String processOption,
                                  int startTime, int endTime, int pageSize, int pageIndex, final OnTrackListener listener) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (TRACKS) {
            List<JSONObject> track = TRACKS.get(serviceId + "/" + entityName);
            for (JSONObject point : track == null ? new ArrayList<JSONObject>() : track) {
                long time = point.getLongValue("loc_time");
                if (time >= startTime && time <= endTime) {
                    found.add(point);
                }
            }
        }
        if (found.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFailedCallback("{\"status\":3003,\"message\":\"no track points in the time window\"}");
                }
            });
            return;
        }
        final JSONObject answer = new JSONObject();
        answer.put("status", 0);
        answer.put("message", "成功");
        answer.put("entity_name", entityName);
        answer.put("total", found.size());
        List<JSONObject> page = found.subList(Math.min(found.size(), (pageIndex - 1) * pageSize), Math.min(found.size(), pageIndex * pageSize));
        answer.put("size", page.size());
        answer.put("points", new JSONArray(new ArrayList<Object>(page)));
        answer.put("start_point", found.get(0));
        answer.put("end_point", found.get(found.size() - 1));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryHistoryTrackCallback(answer.toJSONString());
            }
        });
    }

    private void record(Location location) {
        if (location == null || running == null) {
            return;
        }
        JSONObject point = new JSONObject();
        JSONArray lngLat = new JSONArray();
        lngLat.add(location.getLongitude());
        lngLat.add(location.getLatitude());
        point.put("location", lngLat);
        point.put("radius", location.getAccuracy());
        point.put("loc_time", System.currentTimeMillis() / 1000);
        synchronized (TRACKS) {
            String key = running.serviceId + "/" + running.entityName;
            if (!TRACKS.containsKey(key)) {
                TRACKS.put(key, new ArrayList<JSONObject>());
            }
            TRACKS.get(key).add(point);
        }
    }
}
