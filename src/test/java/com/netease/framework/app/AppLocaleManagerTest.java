/*
 * Covers the locale manager singleton: the default language, switching languages at runtime, and
 * applying a saved choice at start. Switching must both persist the language under the key
 * language in the app_locale preferences and update the application's resource configuration.
 */
package com.netease.framework.app;

import android.content.Context;

import com.netease.edu.study.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AppLocaleManagerTest {

    @Test
    public void switchedLanguageIsKeptAndApplied() {
        AppLocaleManager manager = AppLocaleManager.getInstance();
        BaseApplication app = BaseApplication.getInstance();
        // With nothing saved, the language is zh-CN, and applying it yields a context whose first
        // locale is simplified Chinese.
        assertEquals("zh-CN", manager.getLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE,
                manager.applyLocale(app).getResources().getConfiguration().getLocales().get(0));

        // After switching, three places must agree: the manager's getter, the stored preference
        // and the app's current resources.
        manager.switchLanguage("en");

        assertEquals("en", manager.getLanguage());
        assertEquals("en", app.getSharedPreferences("app_locale", Context.MODE_PRIVATE).getString("language", null));
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void savedLanguageIsAppliedToAppResourcesAtStart() {
        BaseApplication app = BaseApplication.getInstance();
        // The saved value must be in place before init reads it.
        app.getSharedPreferences("app_locale", Context.MODE_PRIVATE).edit().putString("language", "en").commit();

        AppLocaleManager.init(true);

        // An English string from the enterprise resources shows the saved language reached the
        // app's resources.
        assertEquals("Settings", app.getString(R.string.enterprise_settings));
        AppLocaleManager.init(false);
    }
}
