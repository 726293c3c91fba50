/*
 * Turns one or more term learn records into a single form field whose value is JSON built from a
 * record list made at construction time. Each record copies course and term ids, the last learned
 * unit id, the learned lesson count and the learn timestamp, so later changes to the terms do not
 * reach toMap.
 */
package com.netease.edu.learnrecord.request.params;

import com.netease.edu.model.course.LearnRecordTerm;
import com.netease.edu.study.request.param.IRequestParams;
import com.netease.framework.model.LegalModelParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学期学习进度上传参数：记录列表序列化为一个表单字段 termLearnRecords
 */
public class TermLearnRecordSaveParams implements IRequestParams {

    private List<TermRecord> records = new ArrayList<TermRecord>();

    public TermLearnRecordSaveParams(LearnRecordTerm term) {
        // Delegates with a one-element list, so single and batch uploads share the same record
        // format.
        this(Collections.singletonList(term));
    }

    public TermLearnRecordSaveParams(List<LearnRecordTerm> terms) {
        for (LearnRecordTerm term : terms) {
            records.add(new TermRecord(term));
        }
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // All records go into one field, so the server receives a single list rather than one
        // parameter per term.
        map.put("termLearnRecords", new LegalModelParser().toJson(records));
        return map;
    }

    private static class TermRecord {
        long courseId;
        long termId;
        long lastLearnUnitId;
        int learnedCount;
        long lastLearnTime;

        TermRecord(LearnRecordTerm term) {
            courseId = term.getCourseIdLong();
            termId = term.getTermIdLong();
            lastLearnUnitId = term.getLastLearnUnitIdLong();
            learnedCount = term.getLearnedLessonCount();
            lastLearnTime = term.getTermLearnTimestamp();
        }
    }
}
