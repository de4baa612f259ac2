/*
 * Stand-in for the Baidu map SDK's GeoCoder. Answers from a few named places read from
 * "places.properties" in the folder of the location stand-in's settings file (see
 * com.baidu.location.LocationClient.settingsFile()), or from the file named by the system property
 * "stub.places". Keys: province, city, radiusKm, place.N = name|district|address|latitude|longitude.
 * geocode finds a place whose name or address the query names; reverseGeoCode gives the nearest
 * place within radiusKm as address and all places within it, nearest first, as POIs; otherwise
 * the error is RESULT_NOT_FOUND. Results arrive on the main looper, as from the real SDK.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        Properties places = readPlaces();
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        String query = option.address == null ? "" : option.address.trim();
        String city = places.getProperty("city", "");
        boolean cityMatches = option.city == null || option.city.trim().isEmpty()
                || city.startsWith(option.city.trim()) || option.city.trim().startsWith(city);
        if (!query.isEmpty() && cityMatches) {
            for (String[] f : entries(places)) {
                PoiInfo place = poi(f, places);
                // Matching is plain substring tests, not address parsing: the query may contain
                // the place's name or its address, or be part of its address, and the first listed
                // place that fits wins.
                if (query.contains(place.name) || query.contains(place.address) || place.address.contains(query)) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.location = place.location;
                    result.address = place.address;
                    break;
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        // Gives true whatever the option holds, including an empty or null address, while the real
        // SDK uses this value to report whether the search could start.
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final Properties places = readPlaces();
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        final LatLng point = option.location;
        double radius = Double.parseDouble(places.getProperty("radiusKm", "30").trim());
        List<String[]> near = new ArrayList<String[]>();
        for (String[] f : entries(places)) {
            if (point != null && distanceKm(point, poi(f, places).location) <= radius) {
                near.add(f);
            }
        }
        if (!near.isEmpty()) {
            Collections.sort(near, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return Double.compare(distanceKm(point, poi(a, places).location), distanceKm(point, poi(b, places).location));
                }
            });
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = point;
            result.poiList = new ArrayList<PoiInfo>();
            for (String[] f : near) {
                result.poiList.add(poi(f, places));
            }
            result.address = result.poiList.get(0).address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = places.getProperty("province");
            result.addressDetail.city = places.getProperty("city");
            result.addressDetail.district = near.get(0)[1].trim();
            // Street and street number stay empty here, where the real SDK fills them from its map
            // data.
            result.addressDetail.street = "";
            result.addressDetail.streetNumber = "";
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Hands a result to the listener set at delivery time, unless the coder was destroyed. */
    private void post(final Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    delivery.run();
                }
            }
        });
    }

    private static Properties readPlaces() {
        File defaultFile = new File(LocationClient.settingsFile().getAbsoluteFile().getParentFile(), "places.properties");
        String path = System.getProperty("stub.places", defaultFile.getPath());
        Properties p = new Properties();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            try {
                p.load(reader);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // no places: every search ends in RESULT_NOT_FOUND
        }
        return p;
    }

    /** The place.N entries split into name, district, address, latitude, longitude. */
    private static List<String[]> entries(Properties p) {
        List<String[]> list = new ArrayList<String[]>();
        for (int i = 1; p.getProperty("place." + i) != null; i++) {
            list.add(p.getProperty("place." + i).split("\\|"));
        }
        return list;
    }

    private static PoiInfo poi(String[] f, Properties p) {
        PoiInfo place = new PoiInfo();
        place.name = f[0].trim();
        place.address = f[2].trim();
        place.city = p.getProperty("city");
        place.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
        return place;
    }

    private static double distanceKm(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
