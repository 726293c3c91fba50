/* Stands in for a missing part of the video SDK: loads one of the engine's native libraries by name. */
package com.netease.neliveplayer.core;

public interface LibraryLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
