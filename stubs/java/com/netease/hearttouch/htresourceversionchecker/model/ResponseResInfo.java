/* Stand-in for the web-resource version checker library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.htresourceversionchecker.model;

import org.json.JSONObject;

/**
 * Reply entry for one resource, read with the keys RequestResInfo writes.
 */
public class ResponseResInfo {

    private String resId;
    private String resVersion;

    public static ResponseResInfo fromJson(JSONObject object) {
        ResponseResInfo info = new ResponseResInfo();
        info.resId = object.optString("resID", null);
        info.resVersion = object.optString("resVersion", null);
        return info;
    }
}
