/*
 * Builds a request whose only parameter is the version field sent as a decimal string, so the
 * default 0 is sent as "0". The constructor passes null for the path and for both listeners.
 */
package com.netease.edu.study.app.launch.request;

import com.netease.edu.study.app.launch.request.result.GetUrlConfigsContentResult;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

public class GetUrlConfigsContentRequest extends StudyRequestBase<GetUrlConfigsContentResult> {

    private int version;

    protected GetUrlConfigsContentRequest(){
        super(null,null,null);
    }
    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", version + "");
        return params;
    }
}
