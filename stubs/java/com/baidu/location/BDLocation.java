// Stand-in for the location service, written from the app's calls; not the original library.
package com.baidu.location;

/**
 * A located place: getLocType() is LOC_OK (province and city as the Geocoder found them, or null),
 * or LOC_NONE when no last known location was available (province and city null).
 */
public class BDLocation {
    public static final int LOC_OK = 0;
    public static final int LOC_NONE = 1;

    private final int mLocType;
    private final String mProvince;
    private final String mCity;

    public BDLocation(int locType, String province, String city) {
        mLocType = locType;
        mProvince = province;
        mCity = city;
    }

    public int getLocType() { return mLocType; }
    public String getProvince() { return mProvince; }
    public String getCity() { return mCity; }
}
