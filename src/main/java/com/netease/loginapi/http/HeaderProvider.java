/*
 * Lets a request parameter object supply its own HTTP headers.
 */
package com.netease.loginapi.http;

import com.netease.urs.android.http.Header;

import java.util.List;

public interface HeaderProvider {

    List<Header> getHeaders();
}
