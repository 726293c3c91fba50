/*
 * An empty subclass of MailUserRegisterInfo that adds no fields or behaviour.
 */
package com.netease.loginapi.expose.vo;

public class EmailUserRegInfo extends MailUserRegisterInfo {

}
