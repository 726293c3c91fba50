/*
 * Uploads a batch of last-learned task records and receives a FailSyncTermIdResult. The
 * constructor keeps a reference to the caller's list, and the list is serialized only when
 * getRequestParams runs. Changes made to the list before then are therefore included in what is
 * sent.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.model.dto.FailSyncTermIdResult;
import com.netease.edu.study.coursedetail.model.dto.LastLearnTaskDto;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.model.LegalModelParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssembledSessionLearnRecordRequest extends StudyRequestBase<FailSyncTermIdResult> {

    private ArrayList<LastLearnTaskDto> learnTasks;

    public AssembledSessionLearnRecordRequest(ArrayList<LastLearnTaskDto> param, Response.Listener<FailSyncTermIdResult> responseListener, StudyErrorListener errorListener)
    {
        super("/project/term/saveTaskLearn/v1", responseListener, errorListener);
        this.learnTasks = param;
        this.allowNullData = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // The whole list goes out as one JSON string under a single form key, rather than as
        // separate fields.
        String liststr = new LegalModelParser().toJson(learnTasks);
        Map<String,String> map = new HashMap<String,String>();
        map.put("lastLearnTastList", liststr);
        return map;
    }
}
