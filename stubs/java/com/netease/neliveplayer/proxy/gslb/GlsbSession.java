/* Stands in for a missing part of the video SDK: the app-facing handle of one GSLB lookup. */
package com.netease.neliveplayer.proxy.gslb;

public interface GlsbSession {
}
