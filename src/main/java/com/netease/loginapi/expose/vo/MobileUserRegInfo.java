/*
 * A MailUserRegisterInfo subclass that adds an integer type, exposed only through a getter.
 */
package com.netease.loginapi.expose.vo;

public class MobileUserRegInfo extends MailUserRegisterInfo {
    private int type;

    public int getType() {
        return type;
    }
}
