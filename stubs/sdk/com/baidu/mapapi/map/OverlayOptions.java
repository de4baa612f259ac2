/* Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay builds an overlay from. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    Bundle extraInfo;

    abstract Overlay create(BaiduMap map);
}
