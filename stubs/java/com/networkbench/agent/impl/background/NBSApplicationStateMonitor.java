// Stand-in for the NBS monitoring agent, written from the app's calls; not the original library.
package com.networkbench.agent.impl.background;

/** Start and stop reports of screens; they are ignored. */
public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
