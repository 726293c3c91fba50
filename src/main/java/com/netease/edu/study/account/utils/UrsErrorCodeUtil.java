/*
 * Turns an error code returned by a URSAPI request into user-facing feedback, choosing the meaning
 * of each code by which request produced it. For SMS-code verification, mobile login and mobile
 * registration it returns a message string that the caller displays. For the two SMS-code request
 * types it mostly shows a toast itself and returns an empty string. A few codes also open an
 * account dialog as a side effect. Codes that no request-specific case handles fall through to
 * getUrsInnerErrorMessage, a shared table of inner-error codes, and then to a literal prefix plus
 * the numeric code.
 */
package com.netease.edu.study.account.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.netease.edu.study.account.R;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.SmsUnlockCode;

public class UrsErrorCodeUtil {

    /**
     * Returns "" as soon as the context or its resources are null, so in that case no dialog or
     * toast is shown either. Any request type not covered by the four branches also returns "".
     * The same numeric code can mean different things per request; for example, 413 maps to an
     * SMS-failure text for VERTIFY_SMS_CODE but to an account-or-password text for MOBILE_LOGIN.
     * errorData is only read for registration 401 and for SMS-request 411 and default.
     */
    public static String getUrsErrorMessage (URSAPI resRequest, int responseCode, Object errorData, Context mContext) {
        if (null == mContext || null == mContext.getResources()) {
            return "";
        }

        String ret = "";
        Resources resources = mContext.getResources();
        // Requests are compared by reference, which works because URSAPI values are enum constants
        // here, compared the same way as elsewhere in this method.
        if (resRequest == URSAPI.VERTIFY_SMS_CODE) {
            switch (responseCode) {
                case 500:
                    ret = resources.getString(R.string.account_urs_server_error);
                    break;
                case 401:
                    ret = resources.getString(R.string.account_urs_account_phone_invalid);
                    break;
                case 413: //验证码失败多次（人机验证码）
                    ret = resources.getString(R.string.account_urs_fail_sms);
                    break;
                case 412:
                    ret = resources.getString(R.string.account_urs_fail_sms_too_much);
                    break;
                case 415:
                    ret = resources.getString(R.string.account_urs_fail_too_much);
                    break;
                case 420:
                    ret = resources.getString(R.string.account_phone_not_registed);
                    break;
                case 601:
                    ret = resources.getString(R.string.account_urs_account_phone_invalid);
                    break;
                case 602:
                    // The freeze, recover and locked cases both open a dialog on mContext and
                    // return a text, so the caller may also display that text next to the dialog.
                    AccountDialogUtil.showFreezedDialog(mContext);
                    ret = resources.getString(R.string.account_account_freezed);
                    break;
                case 605:
                    AccountDialogUtil.showRecoverAccountDialog(mContext);
                    ret = resources.getString(R.string.account_recover_account);
                    break;
                case 422:
                    AccountDialogUtil.showLockedDialog(mContext);
                    ret = resources.getString(R.string.account_account_locked);
                    break;
                case 635:
                    ret = resources.getString(R.string.account_account_in_probation_tips);
                    break;
                // Default flow, for example with 1003: getUrsInnerErrorMessage returns the
                // account_urs_inner_error_1003 text. With 9999 it returns "", so the result
                // becomes the literal prefix followed by "9999".
                default:
                    ret = getUrsInnerErrorMessage(responseCode);
                    if (TextUtils.isEmpty(ret)) {
                        ret = "登录失败，" + responseCode;
                    }
                    break;
            }
        } else if (resRequest == URSAPI.MOBILE_LOGIN) {
            switch (responseCode) {
                case 500:
                    ret = resources.getString(R.string.account_urs_server_error);
                    break;
                case 401:
                    ret = resources.getString(R.string.account_urs_account_phone_invalid);
                    break;
                case 412: //登录失败多次
                    ret = resources.getString(R.string.account_urs_fail_too_much);
                    break;
                case 413:
                    ret = resources.getString(R.string.account_urs_account_or_pwd_fail);
                    break;
                case 414://开启二次验证码登录失败次数太多，需要输入图片验证码
                    ret = resources.getString(R.string.account_login_failed_too_much);
                    break;
                case 415: //登录错误过多
                    ret = resources.getString(R.string.account_urs_fail_too_much);
                    break;
                // Codes 415 through 418 all resolve to the same too-many-failures text as 412 for
                // a login request.
                case 416:
                    ret = resources.getString(R.string.account_urs_fail_too_much);
                    break;
                case 417:
                    ret = resources.getString(R.string.account_urs_fail_too_much);
                    break;
                case 418:
                    ret = resources.getString(R.string.account_urs_fail_too_much);
                    break;
                case 419: //登录异常多次
                    ret = resources.getString(R.string.account_urs_operation_too_much);
                    break;

                case 420:
                    ret = resources.getString(R.string.account_phone_not_registed_yet);
                    break;
                case 422:
                    AccountDialogUtil.showLockedDialog(mContext);
                    ret = resources.getString(R.string.account_account_locked);
                    break;
                case 601:
                    ret = resources.getString(R.string.account_urs_account_phone_invalid);
                    break;
                case 602:
                    AccountDialogUtil.showFreezedDialog(mContext);
                    ret = resources.getString(R.string.account_account_has_freezed);
                    break;
                case 605:
                    AccountDialogUtil.showRecoverAccountDialog(mContext);
                    ret = resources.getString(R.string.account_recover_account);
                    break;
                case 609: //账号使用验证码过多
                    ret = resources.getString(R.string.account_use_verify_num_tips);
                    break;
                case 635:
                    ret = resources.getString(R.string.account_account_in_probation_tips);
                    break;
                case 644: //idc 网络对账号进行封禁
                    ret = resources.getString(R.string.account_account_freezeing_tips);
                    break;
                default:
                    ret = getUrsInnerErrorMessage(responseCode);
                    if (TextUtils.isEmpty(ret)) {
                        ret = "登录失败，" + responseCode;
                    }
                    break;
            }
        } else if (resRequest == URSAPI.MOBILE_REGISTER) {
            switch (responseCode) {
                case 500:
                    ret = resources.getString(R.string.account_urs_server_error);
                    break;
                case 401:
                    // For registration 401 the error text is inspected: containing "mobile"
                    // selects the invalid-phone text, otherwise containing "password" selects the
                    // password-symbol tip. "mobile" is checked first, so a string containing both
                    // words gets the phone message. Anything else, including a null or non-String
                    // errorData, gets the generic registration-failed text.
                    if (errorData instanceof String) {
                        String error = (String) errorData;
                        if (error.contains("mobile")) {
                            ret = resources.getString(R.string.account_urs_account_phone_invalid);
                        } else if (error.contains("password")) {
                            ret = resources.getString(R.string.account_support_symbol_tips);
                        } else {
                            ret = resources.getString(R.string.account_registed_failed);
                        }
                    } else {
                        ret = resources.getString(R.string.account_registed_failed);
                    }
                    break;
                case 412: //验证失败多次
                    ret = resources.getString(R.string.account_login_failed_too_much);
                    break;
                case 413: //验证码失败多次
                    ret = resources.getString(R.string.account_urs_fail_sms);
                    break;
                case 461: //密码强度太低
                    ret = resources.getString(R.string.account_pwd_simple_tips);
                    break;
                case 604:
                    ret = resources.getString(R.string.account_account_exist_tips);
                    break;
                case 605:
                    AccountDialogUtil.showRecoverAccountDialog(mContext);
                    ret = resources.getString(R.string.account_recover_account);
                    break;
                case 635:
                    ret = resources.getString(R.string.account_account_in_probation_can_not_register_tips);
                    break;
                default:
                    ret = getUrsInnerErrorMessage(responseCode);
                    if (TextUtils.isEmpty(ret)) {
                        // Registration uses its own literal fallback prefix, unlike the
                        // login-style prefix in the other two string-returning branches.
                        ret = "注册失败，" + responseCode;
                    }
                    break;
            }
        } else if (resRequest == URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER || resRequest == URSAPI.AQUIRE_SMS_CODE) {
            switch (responseCode) {
                case 401:
                    ToastUtil.showToast(R.string.account_urs_account_phone_invalid);
                    break;
                case 411:
                    // For 411 errorData is cast to SmsUnlockCode without a type check, so callers
                    // must pass that type with this code. Its number and unlock code fill the
                    // SMS-unlock dialog.
                    SmsUnlockCode unlockCode = (SmsUnlockCode) errorData;
                    String unlockContent = unlockCode.getUnlockCode();
                    AccountDialogUtil.showSmsUnlockDialog(mContext, unlockCode.getNumber(), unlockContent);
                    break;
                case 415:
                    ToastUtil.showToast(R.string.account_urs_fail_too_much);
                    break;
                case 412:
                    ToastUtil.showToast(R.string.account_urs_fail_sms_too_much);
                    break;
                case 500:
                    ToastUtil.showToast(R.string.account_urs_server_error);
                    break;
                case 413://验证码次数太多
                    ToastUtil.showToast(R.string.account_urs_get_sms_too_much);
                    break;
                case 414://验证码次数太多
                    ToastUtil.showToast(R.string.account_urs_get_sms_too_much);
                    break;
                case 416: //此IP登录错误过多，输入图片验证码
                    ToastUtil.showToast(R.string.account_login_too_much_tips);
                    break;
                // 417 has no body and falls into 418, so both codes show the same
                // today-login-too-much toast.
                case 417:
                case 418: //此IP登录错误过多，需要输入图片验证码
                    ToastUtil.showToast(R.string.account_tody_login_too_much_tips);
                    break;
                case 419: //登录异常多次
                    ToastUtil.showToast(R.string.account_your_login_too_much_tips);
                    break;
                case 601:
                    ToastUtil.showToast(R.string.account_use_correct_phone_num_tips);
                    break;
                case 602:
                    AccountDialogUtil.showFreezedDialog(mContext);
                    ret = resources.getString(R.string.account_account_freezed);
                    break;
                case 604://此手机号码已被使用;
                    ToastUtil.showToast(R.string.account_phonr_number_has_been_used);
                    break;
                case 605:
                    AccountDialogUtil.showRecoverAccountDialog(mContext);
                    ret = resources.getString(R.string.account_recover_account);
                    break;
                case 422:
                    AccountDialogUtil.showLockedDialog(mContext);
                    ret = resources.getString(R.string.account_account_locked);
                    break;
                case 635:
                    ToastUtil.showToast(R.string.account_account_in_probation_can_not_register_tips);
                    break;
                default:
                    // If the inner-error table has no entry, the raw errorData is appended to a
                    // literal toast text through string concatenation. A null errorData therefore
                    // appears as "null".
                    String inErrorMsg = getUrsInnerErrorMessage(responseCode);
                    if (TextUtils.isEmpty(inErrorMsg)) {
                        ToastUtil.showToast("获取短信验证码失败:" + errorData);
                    } else {
                        ToastUtil.showToast(inErrorMsg);
                    }
                    break;
            }
        }

        return ret;
    }

    /**
     * Maps request-independent inner error codes, including -1, to string resources. It returns ""
     * for any code not listed, which is what every caller tests with TextUtils.isEmpty before
     * falling back. Unlike the method above it takes no Context and reads the text through
     * ResourcesUtils.
     */
    public static String getUrsInnerErrorMessage (int responseCode) {
        // 0 serves as the "no match" marker because Android never assigns 0 as a valid resource
        // ID, so it cannot collide with a real string resource.
        int resId = 0;
        switch (responseCode) {
            case 1001:
                resId = R.string.account_urs_inner_error_1001;
                break;
            case 1002:
                resId = R.string.account_urs_inner_error_1002;
                break;
            case 1003:
                resId = R.string.account_urs_inner_error_1003;
                break;
            case 1004:
                resId = R.string.account_urs_inner_error_1004;
                break;
            case 1006:
                resId = R.string.account_urs_inner_error_1006;
                break;
            case 1007:
                resId = R.string.account_urs_inner_error_1007;
                break;
            case 1020:
                resId = R.string.account_urs_inner_error_1020;
                break;
            case 1022:
                resId = R.string.account_urs_inner_error_1022;
                break;
            case 1023:
                resId = R.string.account_urs_inner_error_1023;
                break;
            case 2002:
                resId = R.string.account_urs_inner_error_2002;
                break;
            case 2003:
                resId = R.string.account_urs_inner_error_2003;
                break;
            case 2004:
                resId = R.string.account_urs_inner_error_2004;
                break;
            case 2005:
                resId = R.string.account_urs_inner_error_2005;
                break;
            case 2010:
                resId = R.string.account_urs_inner_error_2010;
                break;
            case 2011:
                resId = R.string.account_urs_inner_error_2011;
                break;
            case 2012:
                resId = R.string.account_urs_inner_error_2012;
                break;
            case 2013:
                resId = R.string.account_urs_inner_error_2013;
                break;
            case 2014:
                resId = R.string.account_urs_inner_error_2014;
                break;
            case 2015:
                resId = R.string.account_urs_inner_error_2015;
                break;
            case 2016:
                resId = R.string.account_urs_inner_error_2016;
                break;
            case 2030:
                resId = R.string.account_urs_inner_error_2030;
                break;
            case -1:
                resId = R.string.account_urs_inner_error_minus_1;
                break;
        }

        if (resId == 0) {
            return "";
        }

        return ResourcesUtils.getString(resId);
    }

}
