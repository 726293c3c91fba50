/*
 * Unchecked exception type for framework errors that carries only a message.
 */
package com.netease.framework.exception;

/**
 * 框架内的运行时异常
 */
public class EduAndroidException extends RuntimeException {

    public EduAndroidException(String message) {
        super(message);
    }
}
