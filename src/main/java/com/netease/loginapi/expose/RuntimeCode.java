/*
 * Public interface declaring no members; implementing it adds no methods.
 */
package com.netease.loginapi.expose;

public interface RuntimeCode {
}
