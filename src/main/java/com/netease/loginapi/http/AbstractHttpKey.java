/*
 * Defines equality for pre-request tasks by their URSAPI. This instance equals any PreTask, of any
 * class, whose getApi() returns an equal value. Non-PreTask objects fall back to identity, and
 * hashCode uses the same key so that equal tasks hash alike.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.SdkApi;

/**
 * 以URSAPI判断是否相等<br/>
 */
public abstract class AbstractHttpKey implements SdkApi, PreTask {

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (o instanceof PreTask) {
            PreTask httpKey = (PreTask) o;
            // A null API from this side makes the comparison false, even against a PreTask.
            result = getApi() != null && getApi().equals(httpKey.getApi());
        } else {
            result = super.equals(o);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // With no API, the identity hash is used, matching the identity fallback in equals.
        return getApi() != null ? getApi().hashCode() : super.hashCode();
    }
}
