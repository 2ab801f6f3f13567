// Stand-in for the NBS monitoring agent, written from the app's calls; not the original library.
package com.networkbench.agent.impl.api.v2;

/** Marker only: classes implement it without any methods. */
public interface TraceFieldInterface {
}
