package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (native renderer, not served): a map view without tiles. Child 0
 * is the map's surface (plain ground, the location icon, taps on the map), child 1 the logo; each
 * marker is an ImageView of its bitmap (tagged with its Marker) and the info window is its view,
 * placed where their points project: plainly, degrees times 256 * 2^zoom / 360 px from the
 * map's centre.
 */
public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final View surface;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawLocation(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            }
        };
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("map");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing renders in the background here, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders in the background here, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void refresh() {
        surface.setBackgroundColor(map.mapType == BaiduMap.MAP_TYPE_NORMAL ? 0xFFEFEBE3 : 0xFF3A4A3A);
        requestLayout();
        surface.invalidate();
    }

    void addMarker(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        icon.setImageBitmap(marker.options.icon.getBitmap(getContext()));
        icon.setTag(marker);
        icon.setZ(marker.options.zIndex);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
            }
        });
        marker.view = icon;
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void addInfoWindow(InfoWindow window) {
        window.view.setZ(10000);
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A marker's bottom centre sits on its point; the info window's bottom yOffset px below it.
        for (Marker marker : map.markers) {
            place(marker.view, marker.options.position, 0);
        }
        if (map.infoWindow != null) {
            place(map.infoWindow.view, map.infoWindow.position, map.infoWindow.yOffset);
        }
    }

    private void place(View view, LatLng point, int yOffset) {
        Point p = toScreen(point);
        int w = view.getMeasuredWidth();
        view.layout(p.x - w / 2, p.y + yOffset - view.getMeasuredHeight(), p.x - w / 2 + w, p.y + yOffset);
    }

    private double scale() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    Point toScreen(LatLng point) {
        LatLng c = map.center();
        return new Point((int) (getWidth() / 2 + (point.longitude - c.longitude) * scale()),
                (int) (getHeight() / 2 - (point.latitude - c.latitude) * scale()));
    }

    LatLng fromScreen(float x, float y) {
        LatLng c = map.center();
        return new LatLng(c.latitude - (y - getHeight() / 2) / scale(), c.longitude + (x - getWidth() / 2) / scale());
    }

    /** The accuracy circle and the location icon, turned to the direction in compass mode. */
    private void drawLocation(Canvas canvas) {
        MyLocationData data = map.myLocation;
        MyLocationConfiguration config = map.myLocationConfig;
        if (!map.myLocationEnabled || data == null || config == null || config.icon == null) {
            return;
        }
        Point p = toScreen(new LatLng(data.latitude, data.longitude));
        paint.setColor(0x331E88E5);
        canvas.drawCircle(p.x, p.y, (float) (data.accuracy / 111320 * scale()), paint);
        Bitmap icon = config.icon.getBitmap(getContext());
        canvas.save();
        if (config.enableDirection) {
            canvas.rotate(data.direction, p.x, p.y);
        }
        canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
        canvas.restore();
    }
}
