/*
 * Keeps one process-wide copy of server-side configuration, fetched as JSON and cached in
 * preferences under the key "server_config". synchronize first loads the cached model into
 * localConfig, then starts an asynchronous string request. Its success callback hands the body to
 * parseConfig, which sets remoteConfig and rewrites the cache. getConfig returns remoteConfig, so
 * callers see null until a response has parsed in this process.
 */
package com.netease.edu.study.enterprise.config;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.edu.study.request.RequestManager;
import com.netease.framework.annotation.Nullable;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.NoProguard;

public class ServerConfig {
    private ConfigData localConfig = new ConfigData();

    private ConfigData remoteConfig;

    private static ServerConfig instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public ConfigData getConfig() {
        return remoteConfig;
    }

    public static class ConfigData implements NoProguard {
        private WatermarkConfig waterMarkConfig;

        @Nullable
        public WatermarkConfig getWaterMarkConfig() {
            return waterMarkConfig;
        }
    }

    public void synchronize() {
        ConfigData config = EnterprisePrefHelper.getModel("server_config", ConfigData.class);
        if (config != null) {
            localConfig = config;
        }

        // The host comes from the enterprise.configHost system property, with a default. The body
        // is decoded as UTF-8, and a failed request is only logged, leaving both configs as they
        // were.
        RequestManager.getInstance().requestString(System.getProperty("enterprise.configHost", "https://cms.example") + "/u/json/cms/android_enterprise_phone_server_config.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseConfig(response);
                NTLog.debug("ServerConfig", "onResponse");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NTLog.error("ServerConfig", "synchronize error" + error.getMessage());
            }
        }, "utf-8");
    }

    private void parseConfig(String result) {
        // When the body is empty or fails to parse, atConfigData stays null. remoteConfig then
        // keeps its earlier value, while the cache is written with null and localConfig is reset
        // to an empty ConfigData.
        ConfigData atConfigData = null;

        if (!TextUtils.isEmpty(result)) {
            LegalModelParser parser = new LegalModelParser();
            try {
                atConfigData = parser.fromJson(result, ConfigData.class);
                remoteConfig = atConfigData;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        EnterprisePrefHelper.setModel("server_config", atConfigData);
        if (atConfigData != null) {
            localConfig = atConfigData;
        }
        else {
            localConfig = new ConfigData();
        }
    }

}
