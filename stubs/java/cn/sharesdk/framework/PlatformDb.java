// Stand-in for the sign-in/share service, written from the app's calls; not the original library.
package cn.sharesdk.framework;

/** The signed-in account of one platform; empty strings when signed out. The icon is always "". */
public class PlatformDb {
    private final Platform mPlatform;

    PlatformDb(Platform platform) {
        mPlatform = platform;
    }

    public String getUserId() { return mPlatform.isAuthValid() ? mPlatform.getName() + "_user" : ""; }
    public String getUserName() { return mPlatform.isAuthValid() ? mPlatform.getName() + "用户" : ""; }
    public String getUserIcon() { return ""; }
}
