/*
 * Empty class with no fields or methods.
 */
package com.netease.loginapi.library;

public class ReservedVo {
}
