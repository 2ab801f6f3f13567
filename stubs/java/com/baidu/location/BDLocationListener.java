// Stand-in for the location service, written from the app's calls; not the original library.
package com.baidu.location;

/** Receives the result of LocationClient.start(), on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
