/* Stand-in for the video SDK's native library manager (a device-like outside part): the engine's libraries
 * count as bundled with the app, and the engine stand-in needs none of them. */
package com.netease.neliveplayer.proxy.loader;

public class LibraryManager {
    private static final LibraryManager INSTANCE = new LibraryManager();

    public String libraryDir;

    public static LibraryManager getInstance() {
        return INSTANCE;
    }

    public boolean isBundled() {
        return true;
    }

    public String resolveDir(String dir) {
        return dir;
    }
}
