/*
 * Hostname check for TLS connections that compares the requested hostname with one fixed host by
 * exact, case-sensitive string equality and ignores the SSL session.
 */
package com.netease.loginapi.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class RegHostnameVerifier implements HostnameVerifier {

    /**
     * Accepts only the login service host.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname.equals("login.example");
    }

}
