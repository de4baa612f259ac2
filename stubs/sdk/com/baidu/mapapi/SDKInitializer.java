/* Stand-in for the Baidu map SDK's SDKInitializer: there is no key to check and nothing to load. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context appContext) {
    }
}
