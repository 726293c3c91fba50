/*
 * Empty class with no members in this package.
 */
package com.netease.loginapi.jsbridge;

public class JsBridgeStub {

}
