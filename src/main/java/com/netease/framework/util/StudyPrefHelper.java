/*
 * Typed accessors over the preference storage inherited from PreferHelper, with one fixed key
 * string per setting. Each getter supplies the default returned when its key was never written,
 * and the matching setter writes the same key, so renaming a key in one means renaming it in its
 * partner. Methods without a Context go through app(), and the others use the caller's context.
 * getObject reads back a JSON string stored under any key and converts it with Gson.
 */
package com.netease.framework.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.prefermanager.PreferHelper;

/**
 * 学习应用的偏好设置。不带 Context 参数的方法使用 BaseApplication。
 */
public class StudyPrefHelper extends PreferHelper {

    /**
     * Supplies the application-wide context for the accessors that take no Context argument.
     */
    private static Context app() {
        return BaseApplication.getInstance();
    }

    // ============ 版本与登录 ============

    /**
     * 从未保存过时为 ""
     */
    public static String getLastVersion() {
        return getString(app(), "last_version", "");
    }

    public static void setLastVersion(String version) {
        putString(app(), "last_version", version);
    }

    /**
     * 安装后第一次调用返回 true 并记下，之后都返回 false
     */
    public static boolean isFirstLaunch(Context context) {
        boolean firstLaunch = getBoolean(context, "first_launch", true);
        // Writes only when the stored value is still the default true, so the first call persists
        // false and every later call reads false without writing.
        if (firstLaunch) {
            putBoolean(context, "first_launch", false);
        }
        return firstLaunch;
    }

    /**
     * 未保存时为 0，不对应任何登录方式
     */
    public static int getLoginType() {
        // 0 is returned until some login type has been written under this key.
        return getInt(app(), "login_type", 0);
    }

    public static String getLastLoginAccount(Context context) {
        return getString(context, "last_login_account", "");
    }

    public static String getLastLoginPhone(Context context) {
        return getString(context, "last_login_phone", "");
    }

    public static void saveMainTab(int tab) {
        putInt(app(), "main_tab", tab);
    }

    // ============ 存储位置 ============

    public static String getDownloadPath() {
        return getString(app(), "download_path", "");
    }

    public static void setDownloadPath(String path) {
        putString(app(), "download_path", path);
    }

    /**
     * 选中的存储卡根目录，未选择时为外部存储根目录
     */
    public static String getStorageRootPath() {
        // The default expression runs on every call, asking Environment for the primary external
        // storage path even when a card path is already saved.
        return getString(app(), "selected_sdcard", Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static void setSelectedSdcard(String path) {
        putString(app(), "selected_sdcard", path);
    }

    // ============ 视频与网络 ============

    /**
     * 清晰度：1 标清（默认），2 高清；也是下载视频的画质
     */
    public static int getVideoRate() {
        return getInt(app(), "video_rate", 1);
    }

    /**
     * Any int is stored as given; the setter does no range check against the values the getter
     * documents.
     */
    public static void setVideoRate(int rate) {
        putInt(app(), "video_rate", rate);
    }

    /**
     * 默认只在 Wi-Fi 下下载
     */
    public static boolean isOnlyWifiDownload() {
        return getBoolean(app(), "wifi_only_download", true);
    }

    public static void setWifiOnlyDownload(boolean wifiOnly) {
        putBoolean(app(), "wifi_only_download", wifiOnly);
    }

    public static boolean isAllowMobileDownload() {
        // Derived from the Wi-Fi-only flag rather than stored separately, so it becomes true only
        // after setWifiOnlyDownload(false).
        return !isOnlyWifiDownload();
    }

    /**
     * 默认不允许用移动网络播放
     */
    public static boolean isAllowMobilePlay() {
        return getBoolean(app(), "allow_mobile_play", false);
    }

    public static void setAllowMobilePlay(boolean allow) {
        putBoolean(app(), "allow_mobile_play", allow);
    }

    /**
     * 移动网络播放提示，默认开启
     */
    public static boolean isMobilePromptEnabled(Context context) {
        return getBoolean(context, "mobile_prompt_enabled", true);
    }

    public static void setMobilePromptEnabled(Context context, boolean enabled) {
        putBoolean(context, "mobile_prompt_enabled", enabled);
    }

    public static boolean isWifiPromptPending(Context context) {
        // Only a getter appears here; it reads false until something writes this key.
        return getBoolean(context, "wifi_prompt_pending", false);
    }

    // ============ 播放器 ============

    /**
     * 默认 1 倍速
     */
    public static float getPlaySpeed() {
        return getFloat(app(), "play_speed", 1.0f);
    }

    public static void setPlaySpeed(float speed) {
        // Stored as a float; no range check is applied to the speed.
        putFloat(app(), "play_speed", speed);
    }

    public static boolean isAutoPlay(Context context) {
        // Auto-play defaults to off until setAutoPlay writes the key.
        return getBoolean(context, "auto_play", false);
    }

    public static void setAutoPlay(Context context, boolean autoPlay) {
        putBoolean(context, "auto_play", autoPlay);
    }

    /**
     * 字号为 player_subtitle_sizes 中的位置，默认 1
     */
    public static int getChiSubtitleSize(Context context) {
        return getInt(context, "chi_subtitle_size", 1);
    }

    public static int getEngSubtitleSize(Context context) {
        return getInt(context, "eng_subtitle_size", 1);
    }

    /**
     * 中文字幕默认打开，英文字幕默认关闭
     */
    public static boolean isChiSubtitleOn(Context context) {
        return getBoolean(context, "chi_subtitle_on", true);
    }

    public static boolean isEngSubtitleOn(Context context) {
        return getBoolean(context, "eng_subtitle_on", false);
    }

    public static void setChiSubtitleSize(Context context, int size) {
        putInt(context, "chi_subtitle_size", size);
    }

    public static void setEngSubtitleSize(Context context, int size) {
        putInt(context, "eng_subtitle_size", size);
    }

    public static void setChiSubtitleOn(Context context, boolean on) {
        putBoolean(context, "chi_subtitle_on", on);
    }

    public static void setEngSubtitleOn(Context context, boolean on) {
        putBoolean(context, "eng_subtitle_on", on);
    }

    public static void setShowPlayerGuide(Context context, boolean show) {
        putBoolean(context, "show_player_guide", show);
    }

    public static void setGuideConfirmed(boolean confirmed) {
        putBoolean(app(), "guide_confirmed", confirmed);
    }

    // ============ 引导与提示 ============

    /**
     * 学习地图引导已显示的次数，默认 0
     */
    public static int getLearningMapGuideCount(Context context) {
        return getInt(context, "learning_map_guide_count", 0);
    }

    public static void setLearningMapGuideCount(Context context, int count) {
        putInt(context, "learning_map_guide_count", count);
    }

    public static int getBottomLearningMapGuideCount(Context context) {
        return getInt(context, "bottom_learning_map_guide_count", 0);
    }

    public static void setBottomLearningMapGuideCount(Context context, int count) {
        putInt(context, "bottom_learning_map_guide_count", count);
    }

    /**
     * 以下提示和引导默认显示，设为 false 后不再显示
     */
    public static boolean shouldShowPaperListTip() {
        return getBoolean(app(), "show_paper_list_tip", true);
    }

    public static void setShowPaperListTip(boolean show) {
        putBoolean(app(), "show_paper_list_tip", show);
    }

    public static boolean isShowPickerMenuGuide() {
        return getBoolean(app(), "show_picker_menu_guide", true);
    }

    public static void setShowPickerMenuGuide(boolean show) {
        putBoolean(app(), "show_picker_menu_guide", show);
    }

    public static boolean isShowQuestionGuide() {
        return getBoolean(app(), "show_question_guide", true);
    }

    public static void setShowQuestionGuide(boolean show) {
        putBoolean(app(), "show_question_guide", show);
    }

    public static void setQuizDataReset(boolean reset) {
        putBoolean(app(), "quiz_data_reset", reset);
    }

    // ============ 对象 ============

    /**
     * 以 JSON 保存的对象；键不存在、值为空或解析失败时返回 null
     */
    public static <T> T getObject(String key, Class<T> objClass) {
        // A null default means that both an absent key and a stored empty string reach the isEmpty
        // check below and yield null.
        String json = getString(app(), key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A new Gson is created on each call; the result's type is objClass, so generic type
            // arguments are not available to Gson here.
            return new Gson().fromJson(json, objClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
