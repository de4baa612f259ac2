/* Stand-in for the Baidu location SDK's BDLocation: one fix as read from stubs/location.properties. */
package com.baidu.location;

/**
 * Fields are filled only by LocationClient in this package; unlike the SDK's BDLocation, there are
 * no public setters.
 */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    double latitude;
    double longitude;
    String province;
    String city;
    String cityCode;
    String district;
    String address;
    int locType = TypeNone;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return address;
    }

    public int getLocType() {
        return locType;
    }
}
