package com.netease.skinswitch;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.netease.skinswitch.attribute.AttributeGroup;
import com.netease.skinswitch.attribute.AttributeManager;
import com.netease.skinswitch.listener.ISkinSwitchedListener;
import com.netease.skinswitch.listener.ISkinSwitchingListener;
import com.netease.skinswitch.plugin.PluginManager;
import com.netease.skinswitch.utils.FileUtils;
import com.netease.skinswitch.view.SkinView;
import com.netease.skinswitch.view.SkinViewManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Skin manager class
 * Be used for init skin.
 * <p>
 * {@link #getInstance()} is the entry
 */
public class SkinManager {

    private static final String TAG = "SkinManager";

    private static SkinManager instance = null;
    private Context context;

    private String skinPath;        /* Directory holding the skin files */

    /**
     * Listeners are held weakly so the singleton alone does not keep them reachable.
     */
    private List<WeakReference<ISkinSwitchedListener>> switchedListeners = new ArrayList<>();

    private PluginManager pluginManager;
    private SkinViewManager viewManager;
    private AttributeManager attributeManager;

    private SkinManagerConfig config;

    private boolean initialized = false;

    /**
     * Get the instance
     *
     * @return instance of the class
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * Init SkinManager
     *
     * @param context  context
     * @param config   config
     * @param initNow  if initNow is true, it will be initialize immediately, else the initialization will be delay to the first calling
     */
    public void init(Context context, SkinManagerConfig config, boolean initNow){
        // The application context is kept so this static singleton does not keep an Activity
        // reachable.
        this.context = context.getApplicationContext();
        this.config = config;
        if (initNow) {
            initialize();
        }
    }

    /**
     * Returns false and stays uninitialized when init has not supplied a config or a context, so a
     * later call tries again. After the first success it returns true without doing anything.
     */
    public boolean initialize() {
        if(initialized)  return true;
        if(this.config == null) {
            Log.e(TAG, "Please init SkinManagerConfig");
            return false;
        }
        if(this.context == null) {
            Log.e(TAG, "Please init Context");
            return false;
        }
        skinPath = config.getSkinDir();
        viewManager = new SkinViewManager();
        pluginManager = new PluginManager();
        // The flag is set before loadDefaultSkin runs because that method calls getResources2 and
        // loadSkin, which check it. Otherwise getResources2 would call initialize again and
        // loadSkin would refuse to start.
        this.initialized = true;

        loadDefaultSkin();
        return true;
    }


    /**
     * Copies the default skin from the raw resources into the skin directory and loads it
     */
    public void loadDefaultSkin(){
        String skinPath = config.getSkinDir();
        String skinFileName = config.getSkinFileName();
        String skinResName = config.getSkinRawName();
        File dirFile = new File(skinPath);
        // mkdir creates only the last level, so the parent of the skin directory must already
        // exist.
        if(!dirFile.exists()) {
            dirFile.mkdir();
        }
        File specSkinFile = new File(skinPath,skinFileName);
        // This goes through getResources2, which falls back to the app's own resources when the
        // plugin manager has none.
        int id = getResources2().getIdentifier(skinResName,"raw",context.getPackageName());
        InputStream buffer = getResources2().openRawResource(id);
        FileUtils.copyToFile(buffer, specSkinFile);
        // The locale is switched only in onComplete, after the plugin is loaded, because
        // getLocalizedContext asks the plugin manager for the context.
        SkinManager.getInstance().loadSkin(skinFileName,TAG, new ISkinSwitchingListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
            }
            @Override
            public void onError(Throwable e) {
                Log.d(TAG,"onError: "+e);
            }
            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
                if (config.getLocale() != null) {
                    SkinManager.this.getLocalizedContext(config.getLocale());
                }
            }
        });
    }


    /**
     * Check whether the instance is initialized
     *
     * @return true if has been initialized; otherwise false
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Get localization context
     *
     * @param targetLocale the target locale
     *
     * @return the localization context
     */
    public Context getLocalizedContext(Locale targetLocale) {
        // Replaces the stored context, so later lookups through context, such as the fallback in
        // getIdentifier2 and getResourceName, use the localized one.
        if (!this.initialized && !initialize()) {
            return context;
        }
        context = pluginManager.createLocalizedContext(targetLocale);
        return context;
    }

    /**
     * Get resources
     *
     * @return the {@link Resources} object
     */
    public Resources getResources2() {
        if (!this.initialized) {
            if(!initialize()){
                return null;
            }
        }
        Resources resources = pluginManager.getResources();
        if (resources == null) {
            if (!this.initialized) {
                Log.e(TAG, "SkinManager was not initialized !");
                return null;
            } else {
                resources = context.getResources();
            }
        }
        return resources;
    }

    /**
     * Get resource identifier
     *
     * @param name the resource name
     * @param defType the resource type
     *
     * @return the resource identifier; 0 if not found
     */
    public int getIdentifier2(String name, String defType) {
        // Each getter first initializes lazily. If that fails, it returns its fallback value: 0,
        // null or an empty string.
        if (!this.initialized && !initialize()) {
            return 0;
        }
        Resources resources = getResources2();
        if (resources == null) {
            Log.e(TAG, "Resources not found !");
            return 0;
        }

        // Names are looked up in the skin resources under the app's package name first, then in
        // the app's own resources. 0 means neither has the name.
        int resId = resources.getIdentifier(name, defType, context.getPackageName());
        if (resId == 0) {
            resId = context.getResources().getIdentifier(name, defType, context.getPackageName());
        }
        return resId;
    }

    /**
     * Get resource name
     *
     * @param id resource identifier
     *
     * @return resource name; empty if not initialized
     */
    public String getResourceName(int id) {
        if (!this.initialized && !initialize()) {
            return "";
        }
        // View ids belong to the app, so the app resources resolve them. An unknown id throws
        // Resources.NotFoundException, which applySkinToView catches.
        return context.getResources().getResourceEntryName(id);
    }

    /**
     * Get drawable
     *
     * @param name drawable name
     *
     * @return {@link Drawable}
     */
    public Drawable getDrawable2(String name) {
        if (!this.initialized && !initialize()) {
            return null;
        }

        Drawable drawable;
        int resId = getIdentifier2(name, "drawable");
        // resId may come from either resource table. If the skin resources cannot resolve it, the
        // app resources are tried. A second NotFoundException, for example for id 0, propagates to
        // the caller.
        try {
            drawable = getResources2().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            drawable = context.getResources().getDrawable(resId);
        }
        return drawable;
    }

    public Drawable getMipmap(String name) {
        if (!this.initialized && !initialize()) {
            return null;
        }

        Drawable drawable;
        int resId = getIdentifier2(name, "mipmap");
        try {
            drawable = getResources2().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            drawable = context.getResources().getDrawable(resId);
        }
        return drawable;
    }

    /**
     * Get color
     *
     * @param name color's name
     *
     * @return a single color value in the form 0xAARRGGBB.
     */
    public int getColor2(String name) {
        if (!this.initialized && !initialize()) {
            return 0;
        }

        int color;
        int resId = getIdentifier2(name, "color");
        try {
            color = getResources2().getColor(resId);
        } catch (Resources.NotFoundException e) {
            color = context.getResources().getColor(resId);
        }
        return color;
    }

    /**
     * Get color state list
     *
     * @param name color state list's name
     *
     * @return {@link ColorStateList}
     */
    public ColorStateList getColorStateList2(String name) {
        if (!this.initialized && !initialize()) {
            return null;
        }

        ColorStateList csl;
        int resId = getIdentifier2(name, "color");
        try {
            csl = getResources2().getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            csl = context.getResources().getColorStateList(resId);
        }

        return csl;
    }

    /**
     * Get the dimension value
     *
     * @param name dimension's name
     *
     * @return dimension value
     */
    public float getDimension2(String name) {
        if (!this.initialized && !initialize()) {
            return 0;
        }

        float dimension;
        int resId = getIdentifier2(name, "dimen");
        try {
            dimension = getResources2().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            dimension = context.getResources().getDimension(resId);
        }

        return dimension;
    }

    /**
     * Get the string value
     *
     * @param name string's name
     *
     * @return String value
     */
    public String getString2(String name) {
        if (!this.initialized && !initialize()) {
            return null;
        }

        String string;
        int resId = getIdentifier2(name, "string");
        try {
            string = getResources2().getString(resId);
        } catch (Resources.NotFoundException e) {
            string = context.getResources().getString(resId);
        }

        return string;
    }

    /** Apply skin
     * @param skinPackName skin file name inside the skin directory
     * @param observerTag tag of the views to switch; null switches all views
     * @param listener listener
     * @return true if initialized and the skin file exists, so loading has started; else false
     */
    public boolean loadSkin(final String skinPackName, final String observerTag, final ISkinSwitchingListener listener){
        // Unlike the getters, this does not initialize lazily. Failures are reported to the
        // listener and as false.
        if (!this.initialized) {
            Log.e(TAG, "SkinManager was not initialized !");
            if(listener != null) {
                listener.onError(new ExceptionInInitializerError());
            }
            return false;
        }
        if (!skinFileExists(skinPackName)) {
            if(listener != null) {
                listener.onError(new FileNotFoundException("path: " + skinPath + File.separator + skinPackName));
            }
            return false;
        }
        new AsyncTask<Void, Void, Void>() {
            // onPreExecute runs on the thread that calls execute, before doInBackground. So the
            // plugin is loaded before the "config" xml is read. If loading throws, onError is
            // reported, but the background step still runs.
            @Override protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onStart();
                }
                try {
                    pluginManager.loadPlugin(context, skinPath + File.separator + skinPackName);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The attributes to apply come from an xml resource named "config". If it is
                // absent, nothing is applied, and the listeners are still notified on completion.
                int resId = getIdentifier2("config", "xml");
                if (resId > 0) {
                    XmlResourceParser parser = getResources2().getXml(resId);
                    if (parser != null) {
                        attributeManager = new AttributeManager(parser);
                        // A null observerTag applies the attributes to every registered view.
                        // Otherwise only views registered under that tag are changed.
                        if (observerTag == null) {
                            if (!viewManager.applyAttributes(attributeManager)) {
                                if (listener != null) {
                                    listener.onError(new Exception());
                                }
                            }
                        } else {
                            if (!viewManager.applyAttributes(observerTag, attributeManager)) {
                                if (listener != null) {
                                    listener.onError(new Exception());
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Registered switch listeners are notified before the caller's onComplete.
                notifySwitched(aVoid);
            }

            protected void notifySwitched(Void aVoid) {
                super.onPostExecute(aVoid);
                for (WeakReference<ISkinSwitchedListener> weakReference : switchedListeners) {
                    ISkinSwitchedListener switchedListener = (ISkinSwitchedListener) weakReference;
                    switchedListener.onSkinSwitched();
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }.execute();
        return true;
    }

    /** Apply skin
     * @param skinPackName tag handed to the view manager
     * @param view target view; children of a view group are handled too
     * @return false if not initialized, else the result for the view itself
     */
    public boolean applySkin(String skinPackName, View view) {
        if (!this.initialized && !initialize()) {
            return false;
        }

        // Children are visited depth-first through applySkin. The returned value reflects only
        // this view, not its children.
        boolean result = applySkinToView(skinPackName, view, true);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applySkin(skinPackName, ((ViewGroup) view).getChildAt(i));
            }
        }
        return result;
    }

    /** Apply skin to view
     * @param skinPackName tag handed to the view manager
     * @param view target view
     * @param onlyThisView if onlyThisView is false, will be apply skin to all children views.
     * @return false if not initialized, the view has no id, is excluded or its name is not found; else the view manager's result
     */
    public boolean applySkinToView(String skinPackName, View view, boolean onlyThisView) {
        if (!this.initialized && !initialize()) {
            return false;
        }

        if (onlyThisView) {
            // -1 is View.NO_ID. Views without an id are skipped because their attribute group is
            // found by the id's entry name.
            if (view.getId() != View.NO_ID) {
                if (isExcluded(view)) {
                    return false;
                }

                SkinView skinView = new SkinView(view);
                // Before any skin has loaded, there is no attribute manager, so the view is
                // registered without an attribute group.
                if(attributeManager != null) {
                    String resourceName;
                    try {
                        resourceName = getResourceName(view.getId());
                    }catch (Resources.NotFoundException e){
                        return false;
                    }
                    AttributeGroup attributeGroup = attributeManager.getAttributeGroup(resourceName);
                    return viewManager.addView(skinPackName, skinView, attributeGroup);
                }else {
                    return viewManager.addView(skinPackName, skinView);
                }
            }
        } else {
            // applySkin calls back into this method with onlyThisView true, so the two methods do
            // not recurse into each other endlessly.
            return applySkin(skinPackName, view);
        }
        return false;
    }

    /**
     * Ask the view manager about the views of a tag
     *
     * @param tag tag
     *
     * @return false if not initialized, else the view manager's result for the tag
     */
    public boolean hasSkinViews(String tag) {
        if (!this.initialized && !initialize()) {
            return false;
        }
        return viewManager.hasViews(tag);
    }

    /**
     * Forget the views registered under a tag
     *
     * @param tag tag
     */
    public void removeSkinView(String tag) {
        if (this.initialized) {
            viewManager.removeViews(tag);
        }
    }

    private boolean skinFileExists(String skinPack) {
        // Same path as in the FileNotFoundException message of loadSkin.
        File skinFile = new File(skinPath + File.separator + skinPack);
        if (skinFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * A view is excluded when its string tag holds "except" inside [...];
     * the bracket part is then removed from the tag.
     */
    private boolean isExcluded(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String tags = (String) tag;
            int start = tags.indexOf("[");
            int end = tags.indexOf("]");

            if (start == -1 || end == -1 || start >= end) {
                return false;
            }

            String sub = tags.substring(start + 1, end);
            String[] arrays = sub.split(":");
            for (String item : arrays) {
                if (item.equals("except")) {
                    view.setTag(tags.replace("[" + sub + "]", ""));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes assets and resources through the manager, so anything using this context reads the
     * skin's resources. Each call may trigger lazy initialization.
     */
    public static class SkinContext extends ContextThemeWrapper {

        /**
         * Gets the assets of the skin resources
         *
         * @return assets
         */
        @Override
        public AssetManager getAssets() {
            return getInstance().getResources2().getAssets();
        }

        /**
         * Gets the skin resources
         *
         * @return resources
         */

        @Override
        public Resources getResources() {
            return getInstance().getResources2();
        }
    }

    private SkinManager() {
    }

}
