/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch;

import java.util.Locale;

/**
 * Where the skin package lives, the raw resource it is copied from and the locale to start with.
 */
public class SkinManagerConfig {

    private final String skinDir;
    private final String skinFileName;
    private final String skinRawName;
    private final Locale locale;

    public SkinManagerConfig(String skinDir, String skinFileName, String skinRawName, Locale locale) {
        this.skinDir = skinDir;
        this.skinFileName = skinFileName;
        this.skinRawName = skinRawName;
        this.locale = locale;
    }

    public String getSkinDir() {
        return skinDir;
    }

    public String getSkinFileName() {
        return skinFileName;
    }

    public String getSkinRawName() {
        return skinRawName;
    }

    public Locale getLocale() {
        return locale;
    }
}
