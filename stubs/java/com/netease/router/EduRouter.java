/* Stand-in for the EduRouter page router (not served on Maven): only the members this app calls. Routes are
 * read from the manifest: an activity with <meta-data android:name="com.netease.router.path"
 * android:value="/personal"/> is opened by build("/personal"). */
package com.netease.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EduRouter {

    private static final String TAG = "EduRouter";
    private static final String META_PATH = "com.netease.router.path";
    private static final EduRouter instance = new EduRouter();

    private Context context;
    private final Map<String, String> routes = new HashMap<String, String>();

    /** Reads the routes of the app's activities; navigation needs it first. */
    public static void init(Context context) {
        instance.context = context.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.metaData != null && activity.metaData.getString(META_PATH) != null) {
                        instance.routes.put(activity.metaData.getString(META_PATH), activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static EduRouter getInstance() {
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public class Postcard {

        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Postcard withLong(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        /** Opens the page of the route in a new task; an unknown route is logged. */
        public void navigation() {
            String activity = routes.get(path);
            if (activity == null) {
                Log.e(TAG, "no route " + path);
                return;
            }
            Intent intent = new Intent().setClassName(context, activity).putExtras(extras);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
