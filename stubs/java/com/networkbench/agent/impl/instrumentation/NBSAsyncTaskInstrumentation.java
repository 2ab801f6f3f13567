// Stand-in for the NBS monitoring agent, written from the app's calls; not the original library.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

/** Hands on to AsyncTask.execute. */
public class NBSAsyncTaskInstrumentation {


    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> execute(AsyncTask<P, G, R> task, P... params) {
        return task.execute(params);
    }
}
