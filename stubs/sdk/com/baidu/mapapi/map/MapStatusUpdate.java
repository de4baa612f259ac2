/* Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map status to apply. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    /** The status after this update; parts the update leaves unset keep their current value. */
    MapStatus applyTo(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                status.zoom > 0 ? status.zoom : current.zoom);
    }
}
