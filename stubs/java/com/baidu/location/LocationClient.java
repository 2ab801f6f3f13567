// Stand-in for the location service, written from the app's calls; not the original library.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start() takes the last known location (GPS, else network), asks the Geocoder (off the main
 * thread) for province and city, and gives the listeners one BDLocation on the main thread.
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) mOption = option;
    }

    public boolean isStarted() { return mStarted; }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(locate());
            }
        }, "LocationClient").start();
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation locate() {
        Location last = lastKnown(LocationManager.GPS_PROVIDER);
        if (last == null) last = lastKnown(LocationManager.NETWORK_PROVIDER);
        // With no last known fix the listeners still get a location, with null province and city;
        // the real client reports such a failure through the location's type code, which this stub
        // does not have.
        if (last == null) return new BDLocation(null, null);
        String province = null, city = null;
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    province = addresses.get(0).getAdminArea();
                    city = addresses.get(0).getLocality();
                }
            } catch (Exception e) { // no network or no geocoder service: no place names
            }
        }
        return new BDLocation(province, city);
    }

    private Location lastKnown(String provider) {
        try {
            return ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
        } catch (RuntimeException e) { // no permission or no such provider
            return null;
        }
    }

    private void deliver(final BDLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) return;
                for (BDLocationListener listener : mListeners) listener.onReceiveLocation(location);
            }
        });
    }
}
