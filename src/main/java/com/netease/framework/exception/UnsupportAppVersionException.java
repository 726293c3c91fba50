/*
 * Checked exception, so callers must handle data this version cannot process.
 */
package com.netease.framework.exception;

/**
 * 当前版本不支持的数据或协议
 */
public class UnsupportAppVersionException extends Exception {

    public UnsupportAppVersionException(String message) {
        super(message);
    }
}
