/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.jsbridge;

import android.util.Base64;

/** dispatch地址中的调用内容为Base64编码 */
public class BridgeCodec {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
