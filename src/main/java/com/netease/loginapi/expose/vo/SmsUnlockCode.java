/*
 * An immutable pair of a phone number and an SMS unlock code. Both values are set once in the
 * constructor.
 */
package com.netease.loginapi.expose.vo;

public class SmsUnlockCode {

    /**
     * 验证码
     */
    private String unlockCode;

    /**
     * 手机号
     */
    private String number;

    /**
     * The argument order is number first, then code, which is the reverse of the field
     * declarations and of toString.
     */
    public SmsUnlockCode(String number, String unlockCode) {
        this.number = number;
        this.unlockCode = unlockCode;
    }

    /**
     * 获取验证码
     */
    public String getUnlockCode() {
        return unlockCode;
    }

    /**
     * 获取手机号
     */
    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // Prints the code first, for example "unlockCode:1234 number:555".
        return "unlockCode:" + unlockCode
                + " number:" + number;
    }
}
