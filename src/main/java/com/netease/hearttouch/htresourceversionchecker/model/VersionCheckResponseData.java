package com.netease.hearttouch.htresourceversionchecker.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckResponseData {

    private List<ResponseResInfo> resInfos;

    public List<ResponseResInfo> getResInfos() {
        return resInfos;
    }

    /**
     * A null object gives null, but a present object without "resInfos" throws JSONException from
     * getJSONArray.
     */
    public static VersionCheckResponseData fromJson(JSONObject jsonObject) throws JSONException {
        return jsonObject == null ? null : fromJsonArray(jsonObject.getJSONArray("resInfos"));
    }

    /**
     * A null array gives an instance whose resInfos stays null, and an empty array gives an empty
     * list. Any element that is not an object throws.
     */
    public static VersionCheckResponseData fromJsonArray(JSONArray jsonArray) throws JSONException {
        VersionCheckResponseData object = new VersionCheckResponseData();
        if (jsonArray != null) {
            List<ResponseResInfo> infoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i ++) {
                infoList.add(ResponseResInfo.fromJson(jsonArray.getJSONObject(i)));
            }
            object.resInfos = infoList;
        }
        return object;
    }
}
