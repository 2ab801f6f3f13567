// Stand-in for the sign-in/share service, written from the app's calls; not the original library.
package cn.sharesdk.framework;

/** The signed-in account of one platform; empty strings when signed out. The icon is always "". */
public class PlatformDb {
    private final Platform mPlatform;

    PlatformDb(Platform platform) {
        mPlatform = platform;
    }

    public String getUserId() { return get("userId"); }
    public String getUserName() { return get("userName"); }
    public String getUserIcon() { return ""; }
    public String getToken() { return get("token"); }

    private String get(String key) {
        return mPlatform.prefs().getString(mPlatform.getName() + "." + key, "");
    }
}
