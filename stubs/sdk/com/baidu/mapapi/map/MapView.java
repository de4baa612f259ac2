/*
 * Stand-in for the Baidu map SDK's MapView: a plain view group (like the real one, it holds a
 * ZoomControls child) that draws no tiles, only a background and the markers of its BaiduMap at
 * their projected places. Dragging moves the map centre; a tap on a marker (its icon stands above
 * its point) reaches the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private BaiduMap map;
    private final Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private MapStatus downStatus;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        map = new BaiduMap(this);
        setWillNotDraw(false);
        ZoomControls zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1);
            }
        });
        zoom.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1);
            }
        });
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here, unlike the SDK's MapView, whose onResume and onPause resume and pause map
     * rendering along with the activity.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays; the SDK's onDestroy also releases the map's resources, after which
     * the view is not used again.
     */
    public void onDestroy() {
        map.clear();
    }

    /**
     * Zoom is not clamped here. For example, a zoom-out from zoom 1 builds a status with zoom 0,
     * which MapStatusUpdate.applyTo treats as unset, so the map stays at 1. The SDK instead keeps
     * zoom between its minimum and maximum levels.
     */
    private void zoomBy(float levels) {
        MapStatus status = map.getMapStatus();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder(status).zoom(status.zoom + levels).build()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        if (map.getMapType() == BaiduMap.MAP_TYPE_NONE) {
            return;
        }
        Projection projection = map.getProjection();
        paint.setColor(Color.RED);
        for (Overlay overlay : map.overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = icon(marker.getIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(p.x, p.y - dp(10), dp(8), paint);
            }
        }
    }

    /**
     * Only one-finger drags and taps are handled; pinch and double-tap zoom, which the SDK's
     * MapView supports, do nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downStatus = map.getMapStatus();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.statusChangeStart();
                }
                if (dragging) {
                    Projection atDown = new Projection(downStatus, getWidth(), getHeight(),
                            getResources().getDisplayMetrics().density);
                    Point centre = new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy));
                    map.moveTo(new MapStatus.Builder(downStatus).target(atDown.fromScreenLocation(centre)).build());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.statusChangeFinish();
                } else {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) {
                        map.markerTapped(marker);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.statusChangeFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The last added marker whose icon covers the point, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            if (!(map.overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) map.overlays.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = icon(marker.getIcon());
            float w = icon != null ? icon.getWidth() : dp(32);
            float h = icon != null ? icon.getHeight() : dp(40);
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
                return marker;
            }
        }
        return null;
    }

    private Bitmap icon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (!icons.containsKey(descriptor.resourceId)) {
            icons.put(descriptor.resourceId, BitmapFactory.decodeResource(getResources(), descriptor.resourceId));
        }
        return icons.get(descriptor.resourceId);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
