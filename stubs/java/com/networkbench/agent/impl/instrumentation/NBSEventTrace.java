// Stand-in for the NBS monitoring agent, written from the app's calls; not the original library.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** Click reports; they are ignored. */
public class NBSEventTrace {


    public static void onClickEvent(View view) {
    }
}
