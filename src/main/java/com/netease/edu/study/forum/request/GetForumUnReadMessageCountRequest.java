/*
 * A deprecated request typed to an Integer result. getRequestParams returns the stored params map
 * object itself instead of building a new one.
 */
package com.netease.edu.study.forum.request;

import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class GetForumUnReadMessageCountRequest extends StudyRequestBase<Integer> {

    private HashMap<String, String> params;

    @Override
    protected Map<String, String> getRequestParams() {
        return params;
    }


    protected GetForumUnReadMessageCountRequest() {
        super(null, null, null);
    }
}
