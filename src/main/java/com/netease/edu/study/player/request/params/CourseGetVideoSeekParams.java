/*
 * Mutable term and unit ids, filled in through setters and turned into string parameters for the
 * video seek request.
 */
package com.netease.edu.study.player.request.params;

import com.netease.edu.study.request.param.IRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询单元视频是否允许拖动进度
 */
public class CourseGetVideoSeekParams implements IRequestParams {

    private long mTermId;

    private long mUnitId;

    public void setmTermId(long termId) {
        mTermId = termId;
    }

    public void setmUnitId(long unitId) {
        mUnitId = unitId;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<String, String>();
        // Ids that were never set go out as "0".
        params.put("termId", "" + mTermId);
        params.put("unitId", "" + mUnitId);
        return params;
    }
}
