// Stand-in for the NBS monitoring agent, written from the app's calls; not the original library.
package com.networkbench.agent.impl.instrumentation;

/** Marks an instrumented class; it has no effect. */
public @interface NBSInstrumented {
}
