/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.utils.parameter.library;

public interface JsonConverter {

    String toJson(Object obj);
}
