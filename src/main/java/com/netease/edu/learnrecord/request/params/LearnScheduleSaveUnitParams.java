/*
 * Turns one or more learn-record units into a single form field whose value is JSON built from a
 * record list. The per-unit records are made at construction time. Each one copies term, lesson
 * and unit ids, resource type, elapsed video milliseconds, PDF page index, the learned flag and
 * the learn timestamp, so later changes to the units do not reach toMap.
 */
package com.netease.edu.learnrecord.request.params;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.study.request.param.IRequestParams;
import com.netease.framework.model.LegalModelParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容单元学习进度上传参数：记录列表序列化为一个表单字段 unitLearnRecords
 */
public class LearnScheduleSaveUnitParams implements IRequestParams {

    private List<UnitRecord> records = new ArrayList<UnitRecord>();

    public LearnScheduleSaveUnitParams(LearnRecordUnit unit) {
        // Delegates with a one-element list, so single and batch uploads share the same record
        // format.
        this(Collections.singletonList(unit));
    }

    public LearnScheduleSaveUnitParams(List<LearnRecordUnit> units) {
        for (LearnRecordUnit unit : units) {
            records.add(new UnitRecord(unit));
        }
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // All records go into one field, so the server receives a single list rather than one
        // parameter per unit.
        map.put("unitLearnRecords", new LegalModelParser().toJson(records));
        return map;
    }

    private static class UnitRecord {
        long termId;
        long lessonId;
        long unitId;
        int resourceType;
        long videoElapse;
        int pdfPageIndex;
        boolean learned;
        long lastLearnTime;

        UnitRecord(LearnRecordUnit unit) {
            termId = unit.getTermIdLong();
            lessonId = unit.getLessonIdLong();
            unitId = unit.getUnitIdLong();
            resourceType = unit.getResourceTypeInteger();
            videoElapse = unit.getVideoElapseMilliseconds();
            pdfPageIndex = unit.getPdfLearnPageIndex();
            learned = unit.isLearned();
            lastLearnTime = unit.getUnitLearnTimestamp();
        }
    }
}
