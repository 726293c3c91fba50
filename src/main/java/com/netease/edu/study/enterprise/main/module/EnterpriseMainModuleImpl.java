/*
 * Implements the main module's entry points on top of a host-supplied scope. The constructor
 * stores that scope in the MainInstance singleton, and the login check reads it back, so
 * construction must come before any launch. launchMainActivity opens the main screen only for a
 * logged-in account and otherwise hands off to the login module. updateLastLearnTime patches one
 * stored term record.
 */
package com.netease.edu.study.enterprise.main.module;

import android.app.Activity;
import android.content.Context;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.database.model.MyCourseTermIndexMobPo;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.framework.model.ISavable;

public class EnterpriseMainModuleImpl implements IMainModule{

    public EnterpriseMainModuleImpl(IMainScope scope) {
        MainInstance.getInstance().setScope(scope);
    }

    @Override
    public void launchMainActivity(Context context) {
        if (!redirectToLoginIfNeeded(context)) {
            ActivityMain.start(context);
        }
    }

    @Override
    public void launchToFirstTab(Activity activity) {
        // The tab launchers pass fixed indexes: 0 here, and 2 in launchToLastTab.
        ActivityMain.startWithTab(activity, 0);
    }

    @Override
    public void launchToLastTab(Activity activity) {
        ActivityMain.startWithTab(activity, 2);
    }

    @Override
    public void updateLastLearnTime(long termIndexId, long lastLearnTime) {
        // Looks up the stored term by id; if no record is found, the method does nothing.
        TermIndexMobVo termIndexMobVo = MyCourseTermIndexMobPo.doLoad(termIndexId);
        if (termIndexMobVo != null) {
            termIndexMobVo.setLastLearnTime(lastLearnTime);

            // The new time is persisted only when the loaded object supports saving; otherwise it
            // changes only this in-memory instance.
            if (termIndexMobVo instanceof ISavable) {
                ((ISavable) termIndexMobVo).save();
            }
        }
    }

    /**
     * 如果未登陆，跳转至登陆界面
     * @param context
     * @return 是否跳转
     */
    private boolean redirectToLoginIfNeeded(Context context) {
        // Reads the scope set in the constructor; returning true tells launchMainActivity not to
        // open the main screen.
        if (!MainInstance.getInstance().getScope().getAccountService().isLogin()) {
            MainInstance.getInstance().getScope().getLoginModule().openEnterpriseSiteAfterLogin(context);
            return true;
        } else {
            return false;
        }
    }
}
