/* Stand-in for the MAM monitoring agent (outside service, not served on Maven): accepts the calls, traces nothing. */
package com.netease.mam.agent.android.tracing;

public class TraceMachine {

    public static void enterMethod(String className, String method, Object args) {
    }

    public static void exitMethod() {
    }
}
