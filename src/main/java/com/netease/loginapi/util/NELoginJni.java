package com.netease.loginapi.util;

public class NELoginJni {

    /**
     * Constants of the native core library, given by its stand-in SdkCoreInit; AesCipher takes its
     * algorithm and transformation names from it.
     */
    public static String getConsts(int type) {
        return SdkCoreInit.getConsts(type);
    }

}
