// Stand-in for the sign-in/share service, written from the app's calls; not the original library.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Signs in without network, reporting on the main thread, as "<name>_<install id>": the random
 * install id is kept in SharedPreferences PREFS, so one install is always the same user. Valid
 * until removeAccount(). No sharing.
 */
public class Platform {
    public static final String PREFS = "sharesdk_standin";
    public static final int ACTION_AUTHORIZE = 1;
    public static final int ACTION_USER_INFO = 2;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb(this);
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() { return mName; }
    public PlatformDb getDb() { return mDb; }
    public void setPlatformActionListener(PlatformActionListener listener) { mListener = listener; }

    public boolean isAuthValid() {
        return prefs().getBoolean(mName + ".valid", false);
    }

    /** Signs out; there are no cookies to remove. */
    public void removeAccount(boolean removeCookie) {
        prefs().edit().remove(mName + ".valid").remove(mName + ".userId").remove(mName + ".userName")
                .remove(mName + ".token").apply();
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZE);
    }

    /** The account argument is not used: it reports the signed-in user, signing in if needed. */
    public void showUser(String account) {
        signIn(ACTION_USER_INFO);
    }

    private void signIn(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = prefs();
                if (!isAuthValid()) {
                    String id = prefs.getString("installId", null);
                    if (id == null) {
                        id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                        prefs.edit().putString("installId", id).commit();
                    }
                    prefs.edit().putBoolean(mName + ".valid", true).putString(mName + ".userId", mName + "_" + id)
                            .putString(mName + ".userName", mName + "用户" + id.substring(0, 6))
                            .putString(mName + ".token", UUID.randomUUID().toString()).commit();
                }
                if (mListener != null) {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("userId", mDb.getUserId());
                    result.put("userName", mDb.getUserName());
                    mListener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    SharedPreferences prefs() {
        return ShareSDK.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** What to share, as key/value pairs; the app uses only the type. */
    public static class ShareParams extends HashMap<String, Object> {
    }
}
