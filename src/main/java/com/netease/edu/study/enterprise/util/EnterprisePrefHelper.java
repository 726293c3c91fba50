/*
 * Keeps app-wide settings in the framework preference store through static get/set pairs. Each
 * pair is bound to a fixed string key and returns a default when nothing is stored. Private reset
 * methods write each value back to its getter default, and resetAllDefaults runs them together.
 * getModel and setModel round-trip objects as JSON strings under keys the caller chooses.
 */
package com.netease.edu.study.enterprise.util;

import android.text.TextUtils;

import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.prefermanager.PreferHelper;

public class EnterprisePrefHelper extends PreferHelper {
    /**
     * Keys for the my-course values are held in fields, so the getter, setter and reset for each
     * one share a single spelling.
     */
    private static String myCourseLearnStatusDay = "mycourse_learnstatus_day";
    private static String myCourseSortType = "my_course_sort_type";
    private static String myLearnProjectSortType = "my_learn_project_sort_type";

    public EnterprisePrefHelper() {
    }

    // ========================================
    // setter getter functions
    // ========================================

    public static String getHomeTitle() {
        return getString(BaseApplication.getInstance(), "home_title", "");
    }

    public static void setHomeTitle(String title) {
        putString(BaseApplication.getInstance(), "home_title", title);
    }

    /**
     * Private resets are called only from resetAllDefaults; each writes back the same default its
     * getter falls back to, here the empty string.
     */
    private static void resetHomeTitle() {
        setHomeTitle("");
    }

    public static String getHomeLogoUrl() {
        return getString(BaseApplication.getInstance(), "home_logo_url", "");
    }

    public static void setHomeLogoUrl(String url) {
        putString(BaseApplication.getInstance(), "home_logo_url", url);
    }

    private static void resetHomeLogoUrl() {
        setHomeLogoUrl("");
    }

    // 获取动态登录页授权的背景图
    public static String getMobLoginSplashUrl() {
        return getString(BaseApplication.getInstance(), "mob_login_splash_url", "");
    }

    public static void setMobLoginSplashUrl(String url) {
        putString(BaseApplication.getInstance(), "mob_login_splash_url", url);
    }

    /**
     * Reads false when the key has never been written.
     */
    public static boolean getMobNeedDownloadLoginSplashPic() {
        return getBoolean(BaseApplication.getInstance(), "mob_need_download_login_splash_pic", false);
    }

    public static void setMobNeedDownloadLoginSplashPic(boolean need) {
        putBoolean(BaseApplication.getInstance(), "mob_need_download_login_splash_pic", need);
    }

    /**
     * An unset count reads as 0, which is also what resetTabMycourseNum writes.
     */
    public static int getTabMycourseNum() {
        return getInt(BaseApplication.getInstance(), "tab_mycourse_num", 0);
    }

    public static void setTabMycourseNum(int num) {
        putInt(BaseApplication.getInstance(), "tab_mycourse_num", num);
    }

    private static void resetTabMycourseNum() {
        setTabMycourseNum(0);
    }

    public static int getTabMyprojectNum() {
        return getInt(BaseApplication.getInstance(), "tab_myproject_num", 0);
    }

    public static void setTabMyprojectNum(int num) {
        putInt(BaseApplication.getInstance(), "tab_myproject_num", num);
    }

    private static void resetTabMyprojectNum() {
        setTabMyprojectNum(0);
    }

    // ====================================
    // app core function preserved keys
    // ====================================

    public static int getMyCourseLearnStatusDay() {
        return getInt(BaseApplication.getInstance(), myCourseLearnStatusDay, 0);
    }

    public static void setMyCourseLearnStatusDay(int num) {
        putInt(BaseApplication.getInstance(), myCourseLearnStatusDay, num);
    }

    private static void resetMyCourseLearnStatusDay() {
        setMyCourseLearnStatusDay(0);
    }

    public static int getMyCourseSortType() {
        return getInt(BaseApplication.getInstance(), myCourseSortType, 0);
    }

    public static void setMyCourseSortType(int num) {
        putInt(BaseApplication.getInstance(), myCourseSortType, num);
    }

    private static void resetMyCourseSortType() {
        setMyCourseSortType(0);
    }

    public static int getMyLearnProjectSortType() {
        return getInt(BaseApplication.getInstance(), myLearnProjectSortType, 0);
    }

    public static void setMyLearnProjectSortType(int num) {
        putInt(BaseApplication.getInstance(), myLearnProjectSortType, num);
    }

    private static void resetMyLearnProjectSortType() {
        setMyLearnProjectSortType(0);
    }

    // =============================
    // Preserver function type value
    // =============================
    public static <T> T getModel(String key, Class<T> objClass) {
        // retObj stays null when nothing is stored, the stored text is empty, or parsing throws.
        // For example, after setModel(key, null) the key holds "", so getModel(key, X.class)
        // returns null.
        T retObj = null;
        // Defaulting to null lets an absent key and an empty stored value fall into the same
        // isEmpty check.
        String json = getString(EnterpriseApplication.getInstance(), key, null);
        if (!TextUtils.isEmpty(json)) {
            LegalModelParser parser = new LegalModelParser();
            try {
                // A parse error is printed and swallowed, so the caller receives null.
                retObj = parser.fromJson(json, objClass);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return retObj;
    }

    /**
     * A null object is stored as an empty string, which getModel later reads back as null.
     */
    public static void setModel(String key, Object obj) {
        if (obj != null) {
            String json = null;
            LegalModelParser parser = new LegalModelParser();
            try {
                // If serialization throws, json stays null and that null is what is passed to
                // putString below.
                json = parser.toJson(obj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            putString(EnterpriseApplication.getInstance(), key, json);
        } else {
            putString(EnterpriseApplication.getInstance(), key, "");
        }
    }

    /**
     * Unlike the other flags, this one reads true until false is stored, and its reset writes true
     * again rather than removing the key.
     */
    private final static String contentRateKey = "show_pagination_questionnaire_list_top_tip";

    public static final boolean getShowPaginationQuestionnaireListTopTip() {
        return getBoolean(BaseApplication.getInstance(), contentRateKey, true);
    }

    public static final void setShowPaginationQuestionnaireListTopTip(boolean show) {
        putBoolean(BaseApplication.getInstance(), contentRateKey, show);
    }

    /**
     * Writes true directly, matching the getter default, instead of going through the setter.
     */
    private static void resetShowPaginationQuestionnaireListTopTip() {
        putBoolean(BaseApplication.getInstance(), contentRateKey, true);
    }

    private final static String keyShouldShowCategoryGuideWindow = "should_show_category_guide_window";

    public static final boolean getShouldShowCategoryGuideWindow() {
        return getBoolean(BaseApplication.getInstance(), keyShouldShowCategoryGuideWindow, true);
    }

    public static final void setShouldShowCategoryGuideWindow(boolean show) {
        putBoolean(BaseApplication.getInstance(), keyShouldShowCategoryGuideWindow, show);
    }

    private static void resetShouldShowCategoryGuideWindow() {
        putBoolean(BaseApplication.getInstance(), keyShouldShowCategoryGuideWindow, true);
    }

    /**
     * resetAllDefaults does not touch this key, so it keeps whatever value was last written.
     */
    private static final String keyIsApkDownloadedUseWifiSlience = "is_apk_downloaded_use_wifi_slience";

    public static final boolean getIsApkDownloadedUseWifiSlience() {
        return getBoolean(BaseApplication.getInstance(), keyIsApkDownloadedUseWifiSlience, false);
    }

    public static final void setIsApkDownloadedUseWifiSlience(boolean isShowDialog) {
        putBoolean(BaseApplication.getInstance(), keyIsApkDownloadedUseWifiSlience, isShowDialog);
    }

    /**
     * Restores defaults for nine keys: empty strings for the title and logo, 0 for the counts, day
     * and sort values, and true for the two show flags. The login-splash keys, the APK download
     * flag and any models saved with setModel keep their values.
     */
    public static void resetAllDefaults() {
        resetHomeTitle();
        resetHomeLogoUrl();
        resetTabMycourseNum();
        resetTabMyprojectNum();

        resetMyCourseLearnStatusDay();
        resetMyCourseSortType();
        resetMyLearnProjectSortType();

        resetShowPaginationQuestionnaireListTopTip();

        resetShouldShowCategoryGuideWindow();
    }

}
