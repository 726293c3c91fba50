/*
 * Public class declaring no members beyond the implicit default constructor.
 */
package com.netease.loginapi.expose;

public class IOCode {

}
