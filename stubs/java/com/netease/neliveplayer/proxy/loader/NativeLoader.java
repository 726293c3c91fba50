/* Stand-in for the video SDK's native library loader (a device-like outside part): the engine stand-in is
 * plain Java, so there is no library to load. */
package com.netease.neliveplayer.proxy.loader;

public class NativeLoader {
    public static void load(String libName) {
    }
}
