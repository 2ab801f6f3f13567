// Stand-in for the location service, written from the app's calls; not the original library.
package com.baidu.location;

/** A located place: province and city as the Geocoder found them, or null. */
public class BDLocation {
    private final String mProvince;
    private final String mCity;

    public BDLocation(String province, String city) {
        mProvince = province;
        mCity = city;
    }

    public String getProvince() { return mProvince; }
    public String getCity() { return mCity; }
}
