/*
 * Holds only a private tag constant derived from the class name.
 */
package com.netease.loginapi.jsbridge;

public class BridgeTags {

    private static final String TAG = BridgeTags.class.getSimpleName();

}
