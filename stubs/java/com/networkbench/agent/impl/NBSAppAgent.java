// Stand-in for the NBS monitoring agent, written from the app's calls; not the original library.
package com.networkbench.agent.impl;

import android.content.Context;

/** The agent's start-up call. Monitoring is not provided, so nothing is started. */
public class NBSAppAgent {


    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public void start(Context context) {
    }
}
