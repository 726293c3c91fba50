package com.netease.loginapi.util;

public class NELoginJni {

    /**
     * Native method; AesCipher takes its algorithm and transformation names from it.
     */
    public static native String getConsts(int type);

}
