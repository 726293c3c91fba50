/*
 * Pairs a Volley request with the callback waiting on it, as stored in ForumRequestManager's
 * table.
 */
package com.netease.edu.study.forum.request.common;

import android.util.Pair;

import com.android.volley.Request;

/**
 * <请求，请求回调处理>一对
 */

public class RequestAndCallbackPair extends Pair<Request<?>, RequestCallback> {

    public RequestAndCallbackPair(Request<?> first, RequestCallback second) {
        super(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RequestAndCallbackPair) {
            RequestAndCallbackPair pair = (RequestAndCallbackPair) o;
            // Two pairs are equal when their requests share a sequence and their callbacks share
            // an id, even if they are different objects.
            if (pair.first.getSequence() == first.getSequence() && pair.second.getId() == second.getId()) {
                return true;
            }
            return false;
        }
        return false;
    }
}
