// Stand-in for the location service, written from the app's calls; not the original library.
package com.baidu.location;

/** Options of a LocationClient. Only setIsNeedAddress changes anything (place names or none). */
public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    private boolean mIsNeedAddress;

    public void setLocationMode(LocationMode mode) { }
    public void setIsNeedAddress(boolean needAddress) { mIsNeedAddress = needAddress; }
    public boolean isNeedAddress() { return mIsNeedAddress; }
}
