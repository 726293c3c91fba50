/*
 * A login account result whose annotated fields are bound by SerializedKey to response keys such
 * as ssn and isleak; token and product carry no key. Integer flags are exposed as booleans that
 * are true only for the value 1. loginException has the form description#flag and is split on
 * demand by getAbnormalFlag and getAbnormalMsg. saveToConfig copies the credentials into NEConfig.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.util.Commons;

public class URSAccount {

    /**
     * 账号
     */
    @SerializedKey(
            key = "ydAccount"
    )
    private String ydAccount;

    /**
     * sessionToken
     */
    @SerializedKey(
            key = "ssn"
    )
    private String ssn;

    /**
     * 安全邮箱标志
     */
    @SerializedKey(
            key = "flag_secuEmail"
    )
    private int secuEmailFlag;

    /**
     * flag_pass 标志, 值为1时为真
     */
    @SerializedKey(
            key = "flag_pass"
    )
    private int passFlag;

    /**
     * 是否泄露<br/>
     * 1 - 账号泄露了<br/>
     */
    @SerializedKey(
            key = "isleak"
    )
    private int leakedFlag;

    /**
     * 异常信息<br/>
     * 格式是：异常描述#异常标识<br/>
     */
    @SerializedKey(
            key = "loginException"
    )
    private String loginException;

    /**
     * Token
     */
    private String token;

    /**
     * 产品名称
     */
    private String product;

    /**
     * 最近一次验证的时间
     */
    @SerializedKey(
            key = "verify_time"
    )
    private long verifyTime;

    /**
     * Writes one "name:value" line; null values print as "null".
     */
    private void appendField(StringBuilder sb, String name, Object val) {
        sb.append(name).append(":").append(val).append("\n");
    }

    /**
     * 获取账号
     */
    public String getYdAccount() {
        return ydAccount;
    }

    /**
     * 获取sessionToken
     */
    public String getSsn() {
        return ssn;
    }

    /**
     * 获取安全邮箱标志
     */
    public int getSecuEmailFlag() {
        return secuEmailFlag;
    }

    /**
     * flag_pass 是否为1
     */
    public boolean isPassFlag() {
        return passFlag == 1;
    }

    /**
     * 是否泄露<br/>
     *
     * @return true - 账号泄露了<br/>
     * false - 没有泄露<br/>
     */
    public boolean isLeaked() {
        return leakedFlag == 1;
    }

    /**
     * 返回异常的标识
     *
     * @return 标识, 无法解析时为-1
     */
    public int getAbnormalFlag() {
        int ret = -1;

        // Examples: "locked#3" gives 3, "locked" gives -1, "a#b#c" gives -1, and "x#abc" gives -1
        // through the parse default. Note that "locked#" also gives -1, because split drops
        // trailing empty strings and leaves a single element.
        if (!TextUtils.isEmpty(loginException)) {
            String arr[] = loginException.split("#");

            if (arr.length == 2) {
                ret = Commons.parseIntOrDefault(arr[1], -1);
            }
        }

        return ret;
    }

    /**
     * 返回异常描述<br/>
     *
     * @return 异常描述
     */
    public String getAbnormalMsg() {
        String ret = null;

        // Returns null for null or empty input. "locked#3" gives "locked". Any other shape,
        // including "a#b#c" or "locked#", returns the whole raw string.
        if (!TextUtils.isEmpty(loginException)) {
            String arr[] = loginException.split("#");

            if (arr.length == 2) {
                ret = arr[0];
            } else {
                ret = loginException;
            }
        }

        return ret;
    }

    /**
     * 返回loginException字段的原始值
     *
     * @return loginException
     */
    public String getLoginException() {
        return loginException;
    }

    /**
     * 返回Token
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * 检查是否拥有YDAccount与SSN
     *
     * @return 两者都不为空时返回true
     */
    public boolean hasCredentials() {
        // True only when both ydAccount and ssn are non-empty.
        return Commons.allNotEmpty(ydAccount, ssn);
    }

    /**
     * 获取产品
     */
    public String getProduct() {
        return product;
    }

    /**
     * 获取最近一次验证的时间
     */
    public long getVerifyTime() {
        return verifyTime;
    }

    /**
     * 保存该账号至配置信息中<br/>
     * 包含信息: 账号类型, 用户名, Token, SSN
     */
    public synchronized void saveToConfig() {
        NEConfig.setAccountType(LoginOptions.AccountType.MOBILE);
        NEConfig.setUsername(getYdAccount());
        NEConfig.setToken(getToken());
        NEConfig.setSsn(getSsn());
    }

    @Override
    public String toString() {
        // The output starts with a newline and puts one field per line. The abnormal flag and
        // message are derived here through the same parsing as their getters.
        StringBuilder sb = new StringBuilder("\n");

        appendField(sb, "product", getProduct());
        appendField(sb, "token", getToken());
        appendField(sb, "ydAccount", getYdAccount());
        appendField(sb, "ssn", getSsn());
        appendField(sb, "flag_secuEmail", getSecuEmailFlag());
        appendField(sb, "flag_pass", isPassFlag());
        appendField(sb, "isLeaked", isLeaked());
        appendField(sb, "loginException", getLoginException());
        appendField(sb, "abnormal flag", getAbnormalFlag());
        appendField(sb, "abnormal msg", getAbnormalMsg());
        appendField(sb, "vertifyTime", getVerifyTime());

        return sb.toString();
    }
}
