/* Stand-in for the MAM monitoring agent (not served on Maven): marks classes whose lifecycle is traced. */
package com.netease.mam.agent.android.instrumentation;

public @interface Instrumented {
}
