/*
 * Keeps jsbridge plugins keyed by plugin name and passes lifecycle events to each of them. Because
 * this is a HashMap, the order in which plugins are notified is unspecified.
 */
package com.netease.edu.study.browser.core.jsbridge;

import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPlugin;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPluginContext;
import com.netease.framework.log.NTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link JsPluginManager} jsbridge插件的管理类实现类
 *
 */
public class JsPluginManager implements IJsPluginManager {

    private static final String TAG = JsPluginManager.class.getName();

    private final Map<String, IJsPlugin> plugins = new HashMap<String, IJsPlugin>();

    @Override
    public IJsPluginManager registerPlugin(AbstractJsPlugin plugin) {
        // The first plugin registered under a name is kept, a duplicate is logged and ignored, and
        // a null or empty name is dropped without a log. Returns this so calls can chain.
        IJsPlugin jsPlugin = plugins.get(plugin.getPluginName());
        if (jsPlugin == null) {
            if (!TextUtils.isEmpty(plugin.getPluginName())) {
                plugins.put(plugin.getPluginName(), plugin);
            }
        } else {
            NTLog.log(TAG, "JsPlugin "+plugin.getPluginName()+" Exist");
        }

        return this;
    }

    @Override
    public IJsPlugin getPlugin(String pluginName) {
        // Returns null for a name that was never registered or after destroy.
        return plugins.get(pluginName);
    }

    @Override
    public void attachContext(IJsPluginContext context) {
        for (Map.Entry<String, IJsPlugin> plugin : plugins.entrySet()) {
            plugin.getValue().setContext(context);
        }
    }

    @Override
    public void onPageStarted() {
        for (Map.Entry<String, IJsPlugin> plugin : plugins.entrySet()) {
            plugin.getValue().onStart();
        }
    }

    @Override
    public void onPageFinished() {
        for (Map.Entry<String, IJsPlugin> plugin : plugins.entrySet()) {
            plugin.getValue().onStop();
        }
    }

    @Override
    public void dispatchEvent(String type, String errorUrl, String errorMsg) {
        for (Map.Entry<String, IJsPlugin> plugin : plugins.entrySet()) {
            plugin.getValue().onResult(type, errorUrl, errorMsg);
        }
    }

    @Override
    public void destroy() {
        // Each plugin gets refresh before the map is cleared. After that, getPlugin returns null
        // and page events reach no plugin until new ones are registered.
        for (Map.Entry<String, IJsPlugin> plugin : plugins.entrySet()) {
            plugin.getValue().refresh();
        }

        plugins.clear();
    }

}
