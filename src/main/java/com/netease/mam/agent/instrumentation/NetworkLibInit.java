/*
 * Loads the native "napmcore" library once, when the class is initialized, and reports whether
 * that succeeded; hook requests reach native code only after a successful load.
 */
package com.netease.mam.agent.instrumentation;

import com.netease.mam.agent.util.Logger2;

public class NetworkLibInit {

    private static final String TAG = "napmcore";
    private static boolean isLoadLibrary = false;

    static {
        // Every load failure is caught, so the class still initializes, with isLoadLibrary left
        // false.
        try {
            System.loadLibrary(TAG);
            isLoadLibrary = true;
        } catch (UnsatisfiedLinkError ule) {
            Logger2.w("napmcore,Nativie library not found! Please copy napmcore.so into your project");
            isLoadLibrary = false;
        } catch (Throwable thr) {
            isLoadLibrary = false;
            Logger2.w("Failed to load library " + TAG + ": " + thr.getMessage());
        }
    }

    public static boolean isSupportElfHook(){
        return isLoadLibrary;
    }


    public int setHook(int api) {
        // Returns 0 without calling native code when the library is missing, because calling the
        // native method without it would throw UnsatisfiedLinkError.
        return isLoadLibrary ? setHookImpl(api) : 0;
    }

    public native int setHookImpl(int api);

}
