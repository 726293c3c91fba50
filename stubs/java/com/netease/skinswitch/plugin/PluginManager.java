/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Loads a skin package (an APK holding resources under the app's package name) and hands out its
 * resources. Until a package loads, getResources returns null and SkinManager uses the app's own.
 */
public class PluginManager {

    private Context context;
    private Resources resources;

    public void loadPlugin(Context context, String path) throws PackageManager.NameNotFoundException {
        this.context = context;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
        if (info == null) {
            throw new IllegalArgumentException("Not a skin package: " + path);
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        resources = packageManager.getResourcesForApplication(info.applicationInfo);
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * Switches the skin resources to the locale and returns a context of the loading context with
     * that locale.
     */
    public Context createLocalizedContext(Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (resources != null) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context.createConfigurationContext(configuration);
    }
}
