/*
 * Stand-in for the Baidu location SDK's LocationClient, acting as the device: start() reports one
 * fix, posted on the main looper, to the listeners registered at that moment. The fix is read from
 * the file named by the system property "stub.location", else from "stubs/location.properties"
 * (relative to the working directory; keys latitude, longitude, province, city, cityCode,
 * district, address, locType). Without a readable file the fix is TypeServerError.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        // The option is kept but never read: the fix comes from the file whatever coorType or
        // address setting, where the real client follows them.
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports one fix on the main looper, unless stop() comes first. */
    public void start() {
        // One fix only, whatever scanSpan says; the real client repeats fixes at that interval
        // when it is 1000 ms or more.
        started = true;
        final BDLocation location = readFix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** The settings file of the device stand-in. */
    public static File settingsFile() {
        return new File(System.getProperty("stub.location", "stubs/location.properties"));
    }

    private static BDLocation readFix() {
        BDLocation location = new BDLocation();
        Properties p = new Properties();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(settingsFile()), "UTF-8");
            try {
                p.load(reader);
            } finally {
                reader.close();
            }
            location.latitude = Double.parseDouble(p.getProperty("latitude").trim());
            location.longitude = Double.parseDouble(p.getProperty("longitude").trim());
            location.province = p.getProperty("province");
            location.city = p.getProperty("city");
            location.cityCode = p.getProperty("cityCode");
            location.district = p.getProperty("district");
            location.address = p.getProperty("address");
            location.locType = Integer.parseInt(p.getProperty("locType", "161").trim());
        } catch (Exception e) {
            location = new BDLocation();
            location.locType = BDLocation.TypeServerError;
        }
        return location;
    }
}
