package com.netease.loginapi;

import com.netease.loginapi.expose.URSException;

/**
 * Carries zero codes and a null message. Only this package and subclasses can create it.
 */
public class SSLReconnectException extends URSException {

    protected SSLReconnectException() {
        super(0, 0, (String) null);
    }

}
