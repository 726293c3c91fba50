package com.netease.loginapi;

/**
 * Declares no members and cannot be subclassed.
 */
public final class SdkUtils {
}
