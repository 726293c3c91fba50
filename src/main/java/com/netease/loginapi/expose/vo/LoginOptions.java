/*
 * Options for a single login call. An instance initializer sets the defaults: truncation on and
 * account type EMAIL. The fluent setters return this, so calls can be chained. The static
 * truncateUsername helper cuts long auth usernames unless the username belongs to a trusted
 * domain. AccountType maps numeric codes to enum values.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.util.Commons;

public class LoginOptions {
    /**
     * you can add new trusted domain to here.
     */
    public static final String trustedDomains[] = {
            "126.com",
            "188.com",
            "vip.163.com"
    };
    public int timeoutSeconds;
    public int flags;
    public boolean truncateEnabled;
    public AccountType accountType;
    /**
     * 密码是否以MD5发送
     */
    public boolean isMd5;
    /**
     * 是否返回登录异常信息(1为是)
     */
    public int loginException;
    /**
     * 是否返回账号泄露信息(1为是)
     */
    public int needLeakInfo;

    {
        // The instance initializer runs before either constructor body, so LoginOptions(type)
        // overrides this EMAIL default.
        truncateEnabled = true;
        accountType = AccountType.EMAIL;
    }

    public LoginOptions() {
    }

    public LoginOptions(AccountType type) {
        setAccountType(type);
    }

    public static String truncateUsername(String username, String authUsername) {
        String domain = null;
        if (!TextUtils.isEmpty(username)) {
            int pos = username.lastIndexOf("@");
            if (pos != -1) {
                domain = username.substring(pos + 1, username.length());
            }
        }
        // Only strings longer than 16 characters are cut, so shorter or empty values always come
        // back as they were.
        if (!TextUtils.isEmpty(authUsername)
                && authUsername.length() > 16
                && !Commons.containsObject(domain, trustedDomains)) {
            return authUsername.substring(0, 16);
        }
        return authUsername;
    }

    public LoginOptions disableTruncate() {
        truncateEnabled = false;
        return this;
    }

    /**
     * 账号类型
     *
     * @param type if <code>type == null</code>, set it to {@link AccountType#EMAIL}
     */
    public LoginOptions setAccountType(AccountType type) {
        // Passing null falls back to EMAIL rather than storing null.
        accountType = type == null ? AccountType.EMAIL : type;
        return this;
    }

    /**
     * 登录时使用的用户名类型.
     *
     */
    public enum AccountType {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 邮箱
         */
        EMAIL(1),

        /**
         * 手机
         */
        MOBILE(2);
        ;

        public final int code;

        private AccountType(int code) {
            this.code = code;
        }

        /**
         * Codes other than 1 and 2 map to UNKNOWN, so both 0 and 7 give UNKNOWN.
         */
        public static AccountType from(int code) {
            AccountType type;
            switch (code) {
                case 1:
                    type = EMAIL;
                    break;
                case 2:
                    type = MOBILE;
                    break;
                default:
                    type = UNKNOWN;
                    break;
            }
            return type;
        }
    }
}
