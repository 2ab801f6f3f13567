// Stand-in for the sign-in/share service, written from the app's calls; not the original library.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Results of Platform.authorize(), on the main thread. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
