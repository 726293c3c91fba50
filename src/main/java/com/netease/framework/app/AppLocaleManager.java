/*
 * Stores the chosen language tag in private preferences and applies it in two ways. applyLocale
 * returns a new Context built from a copied configuration, while updateLocale changes the given
 * context's resources in place. init records the switch flag and, when enabled, updates the
 * application resources once. switchLanguage saves the tag and then updates. The preferences and
 * both updates go through BaseApplication.getInstance(), so they need the application to be
 * created.
 */
package com.netease.framework.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用内语言："zh-CN"（默认）或 "en"，保存在偏好中；开启后 Activity 的 Context 与应用资源都按所选语言显示。
 */
public class AppLocaleManager {

    private static final String PREF_NAME = "app_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String DEFAULT_LANGUAGE = "zh-CN";

    /**
     * Only exposed through isLanguageSwitchEnabled; switchLanguage, applyLocale and updateLocale
     * do not check it.
     */
    private static boolean languageSwitchEnabled = false;
    private static AppLocaleManager instance;

    public static void init(boolean enabled) {
        languageSwitchEnabled = enabled;
        if (enabled) {
            getInstance().updateLocale(BaseApplication.getInstance());
        }
    }

    public static boolean isLanguageSwitchEnabled() {
        return languageSwitchEnabled;
    }

    public static synchronized AppLocaleManager getInstance() {
        if (instance == null) {
            instance = new AppLocaleManager();
        }
        return instance;
    }

    public String getLanguage() {
        return getPreferences().getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * 保存新语言并更新应用资源；已打开的界面需重建才会生效
     */
    public void switchLanguage(String language) {
        // apply writes to disk later, but the in-memory value changes at once, so updateLocale
        // already reads the new language.
        getPreferences().edit().putString(KEY_LANGUAGE, language).apply();
        updateLocale(BaseApplication.getInstance());
    }

    /**
     * 返回按所选语言配置的 Context
     */
    public Context applyLocale(Context context) {
        // Works on a copy, so the source context's configuration stays unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getSelectedLocale());
        return context.createConfigurationContext(configuration);
    }

    /**
     * 把所选语言写入 context 的资源配置（如系统配置变化之后）
     */
    public void updateLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getSelectedLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private Locale getSelectedLocale() {
        // "zh-CN" becomes Chinese with region China; "en" becomes English with no region.
        return Locale.forLanguageTag(getLanguage());
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
