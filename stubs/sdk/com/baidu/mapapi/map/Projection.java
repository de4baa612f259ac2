/*
 * Stand-in for the Baidu map SDK's Projection: converts between map points and view pixels with a
 * Web Mercator projection, 256 dp of world width at zoom 0, doubling per zoom level.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Only converts between points and pixels; the SDK's Projection also offers metersToEquatorPixels
 * and OpenGL conversions.
 */
public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(MapStatus status, int width, int height, float density) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * density * Math.pow(2, status.zoom);
    }

    public Point toScreenLocation(LatLng point) {
        double x = worldX(point.longitude) - worldX(status.target.longitude) + width / 2.0;
        double y = worldY(point.latitude) - worldY(status.target.latitude) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(status.target.longitude) + point.x - width / 2.0;
        double y = worldY(status.target.latitude) + point.y - height / 2.0;
        double lng = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lng);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double r = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * worldSize;
    }
}
