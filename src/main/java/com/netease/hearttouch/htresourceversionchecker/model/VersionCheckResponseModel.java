package com.netease.hearttouch.htresourceversionchecker.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed reply of a version check. Code is required, and data and errMsg stay null when absent.
 */
public class VersionCheckResponseModel {

    private int code;
    private String errMsg;
    private VersionCheckResponseData data;

    public VersionCheckResponseModel() {

    }

    /**
     * For results built locally rather than parsed, so no data is attached.
     */
    public VersionCheckResponseModel(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
        data = null;
    }

    public int getCode() {
        return code;
    }

    public VersionCheckResponseData getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * getInt throws when "code" is missing or not numeric. The optional keys are read only when
     * present.
     */
    public static VersionCheckResponseModel parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        VersionCheckResponseModel model = new VersionCheckResponseModel();

        model.code = jsonObject.getInt("code");
        if (jsonObject.has("data")) {
            model.data = VersionCheckResponseData.fromJson(jsonObject.getJSONObject("data"));
        }

        if (jsonObject.has("errMsg")) {
            model.errMsg = jsonObject.getString("errMsg");
        }

        return model;
    }
}
