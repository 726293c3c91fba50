/*
 * Configuration the host supplies to the app module. It covers login state and account, opening
 * the login screen, tabs and course detail, logout and data clearing, payment launch, supported
 * URL schemes and redirect URLs.
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.framework.module.IModuleConfig;

import java.util.List;

public interface IAppConfig extends IModuleConfig {
    String NAME = "IAppConfig";

    /**
     * Shared string key constants for tab index, term id, course id and player data; implementing
     * classes inherit them.
     */
    String KEY_TAB_INDEX = "key_tab_index";
    String KEY_TERM_ID = "key_term_id";
    String KEY_COURSE_ID = "key_course_id";
    String KEY_PLAYER_DATA = "key_player_data";

    boolean isLogin();

    AccountData getLoginAccountData();

    Class<?> getActivityCourseDetailClass();

    void loginByEnterpriseToken(final Activity activity, String oauth);

    void launchLoginActivity(final Activity activity);

    void launchToLastTab(final Activity activity);

    void launchToFirstTab(final Activity activity);

    void logout();

    void clearData();

    Activity getCurrentActivity();

    List<String> getSupportSchemes();

    IRequestErrorHandler getRequestErrorHandler();

    void launchPayForResult(Context context, int requestId, long orderId, int type);

    /**
     * AppModuleImpl's fallback config returns oldUrl unchanged.
     */
    String redirectUrlWithMobTokenOrign(String oldUrl);

}
