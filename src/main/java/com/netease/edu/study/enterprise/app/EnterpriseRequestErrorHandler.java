/*
 * Fills in the error dialog's message and its single positive button for a fixed set of negative
 * server error codes, and hands every other code to the inherited setupErrorDialog unchanged. Each
 * button listener decides what follows the error. Most dismiss the dialog, log out through the
 * account service and reopen the enterprise site through the login module. -10014 logs out and
 * opens the login screen through the application's app config instead, and -10001 keeps the login
 * and relaunches the main screen. Messages come from string resources, several formatted with the
 * inherited getLoginTypeName(), and some codes prefer a non-empty server message.
 */
package com.netease.edu.study.enterprise.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.netease.edu.study.app.RequestErrorHandler;
import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.util.ResourcesUtils;

import de.greenrobot.event.EventBus;

/**
 * Only the dialog setup is overridden; how and when the dialog is shown is left to
 * RequestErrorHandler.
 */
public class EnterpriseRequestErrorHandler extends RequestErrorHandler {
    @Override
    protected void setupErrorDialog(int errorCode, String message, final Activity context, DialogCommonView contentView, final AlertDialog dialog) {
        // context and dialog are final so the anonymous click listeners below can capture them;
        // the listeners run later, when the user taps the button.
        switch (errorCode) {
        // forced logout
        case -11111:
            // The resource string receives getLoginTypeName() as its format argument, so the
            // wording follows the current login type.
            contentView.setMessage(ResourcesUtils.getFormattedString(R.string.enterprise_error_login_force_logout, getLoginTypeName()));
            contentView.setPositiveButton(R.string.enterprise_login_again, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing comes first, so the dialog is closed before logout runs and
                    // before the enterprise site is opened from the captured activity.
                    dialog.dismiss();
                    ServiceFactory.getInstance().getAccountService().logout();
                    ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
                }
            });
            break;

        // mobile token binding removed
        case -10002:
            contentView.setMessage(ResourcesUtils.getFormattedString(R.string.enterprise_error_login_mobtoken_bindinfo_remove, getLoginTypeName()));
            contentView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ServiceFactory.getInstance().getAccountService().logout();
                    ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
                }
            });
            break;
        // mobile token binding changed
        case -10001:
            contentView.setMessage(ResourcesUtils.getFormattedString(R.string.enterprise_error_login_mobtoken_bindinfo_change, getLoginTypeName()));
            contentView.setPositiveButton(R.string.enterprise_update_learning_data, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other codes, -10001 keeps the session: it sets the inherited
                    // bindInfoChanged flag, reopens the main activity and posts the event. The
                    // dialog is dismissed last here.
                    bindInfoChanged = true;
                    ModuleFactory.getInstance().getMainModule().launchMainActivity(context);
                    EventBus.getDefault().post(new GlobalEvent(260));
                    dialog.dismiss();
                }
            });
            break;
        // logged in elsewhere
        case -10012:
            // TextUtils.isEmpty treats null and "" alike, so a missing server message falls back
            // to the formatted resource text and any other message is shown as sent.
            contentView.setMessage(TextUtils.isEmpty(message) ?
                    ResourcesUtils.getFormattedString(R.string.enterprise_error_login_single_login, getLoginTypeName()) :
                    message);
            contentView.setPositiveButton(R.string.enterprise_login_again, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ServiceFactory.getInstance().getAccountService().logout();
                    ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
                }
            });
            break;
        // account lost its authority
        case -10013:
            contentView.setMessage(ResourcesUtils.getFormattedString(R.string.enterprise_error_login_account_lost_authority, getLoginTypeName()));
            contentView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ServiceFactory.getInstance().getAccountService().logout();
                    ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
                }
            });
            break;
        // enterprise account forbidden
        case -10014:
            // Same fallback as -10012, but the resource string here is used without formatting.
            contentView.setMessage(
                    TextUtils.isEmpty(message) ? ResourcesUtils.getString(R.string.enterprise_error_login_enterprise_account_forbidden)
                            : message);
            contentView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // This case goes through StudyApplication's app config for both logout and the
                    // next screen, and ends on the login activity rather than the enterprise site.
                    StudyApplication.getInstance().getAppConfig().logout();
                    StudyApplication.getInstance().getAppConfig().launchLoginActivity(context);
                }
            });

            break;

        // account forbidden
        case -10011:
            // The server message is ignored here; the fixed resource text is always shown.
            contentView.setMessage(R.string.enterprise_error_login_forbidden_account);
            contentView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ServiceFactory.getInstance().getAccountService().logout();
                    ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
                }
            });
            break;

        // platform expired
        case -10015:
            // Written with a local variable, but the rule is the same: a null or empty message
            // yields the expired-platform resource text.
            String tipString = message;
            if (TextUtils.isEmpty(message)) {
                tipString = ResourcesUtils.getString(R.string.enterprise_platform_has_expired);
            }
            contentView.setMessage(tipString);
            contentView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ServiceFactory.getInstance().getAccountService().logout();
                    ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
                }
            });
            break;

        default:
            // Codes not matched above, including any positive code, get the base class's dialog.
            super.setupErrorDialog(errorCode, message, context, contentView, dialog);
            break;
        }
    }
}
