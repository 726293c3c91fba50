/*
 * An empty class with no fields or methods.
 */
package com.netease.loginapi.expose.vo;

public class SSOTicket {

}
