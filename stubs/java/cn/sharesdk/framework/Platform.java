// Stand-in for the sign-in/share service, written from the app's calls; not the original library.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Signs in without network, reporting on the main thread, as the one account "<name>_user" of the
 * platform. Valid until removeAccount(); the state is kept in memory only. No sharing.
 */
public class Platform {
    public static final int ACTION_AUTHORIZE = 1;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb(this);
    private PlatformActionListener mListener;
    private boolean mValid;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() { return mName; }
    public PlatformDb getDb() { return mDb; }
    public void setPlatformActionListener(PlatformActionListener listener) { mListener = listener; }

    public boolean isAuthValid() {
        return mValid;
    }

    /** Signs out; there are no cookies to remove. */
    public void removeAccount(boolean removeCookie) {
        mValid = false;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mValid = true;
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_AUTHORIZE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What to share, as key/value pairs; the app uses only the type. */
    public static class ShareParams extends HashMap<String, Object> {
    }
}
