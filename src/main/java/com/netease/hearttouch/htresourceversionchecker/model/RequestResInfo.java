package com.netease.hearttouch.htresourceversionchecker.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request entry for one resource; toJson writes the id under the key "resID", spelled differently
 * from the field.
 */
public class RequestResInfo {

    private String resId;
    private String resVersion;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }

    /**
     * org.json drops a key whose value is null, so an unset field is left out of the object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("resID", resId);
        object.put("resVersion", resVersion);
        return object;
    }
}
