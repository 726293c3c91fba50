/*
 * Builds the JSON body of a GSLB request: the target URL, fixed SDK type, version and platform
 * values, the current network as a numeric code, the OS API level and the device id.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Build;

import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.LogFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gslb 请求参数
 *
 */

public final class GslbRequestParams {

    /**
     * @param url 请求的推流域名或播放地址
     */
    public static JSONObject buildParams(String url) {
        JSONObject gslbJson = new JSONObject();
        // A JSONException stops filling at the failing key, and the partly built object is still
        // returned.
        try {
            //请求的推流域名或播放地址
            gslbJson.put("domainUrl", url);
            //sdk类型
            gslbJson.put("sdk_type", 1);
            //sdk_version
            gslbJson.put("sdk_version", "v2.4.3-and");
            // Network names map to codes WIFI 1, 2G 2, 3G 3 and 4G 4; any other name sends 0.
            String net = DeviceInfo.Holder.INSTANCE.getNetworkType();
            LogFacade.debug("NESDKParam", "networkType = " + net);
            //网络类型
            if (net.contentEquals("WIFI"))
                gslbJson.put("network", 1);
            else if (net.contentEquals("2G"))
                gslbJson.put("network", 2);
            else if (net.contentEquals("3G"))
                gslbJson.put("network", 3);
            else if (net.contentEquals("4G"))
                gslbJson.put("network", 4);
            else
                gslbJson.put("network", 0);
            //平台标识
            gslbJson.put("platform", 2);
            //系统版本
            gslbJson.put("sys_version", Build.VERSION.SDK_INT);
            //设备id
            gslbJson.put("device_id", DeviceInfo.Holder.INSTANCE.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gslbJson;
    }
}
