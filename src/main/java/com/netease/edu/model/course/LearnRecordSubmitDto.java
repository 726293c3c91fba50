/*
 * Carries one learning record to submit: its kind, its target and unit, and when it started and
 * ended. RecordType and TargetType map named kinds to integer codes, but the DTO stores plain
 * ints, so a code is converted with toInt before construction and read back with fromInt.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

public class LearnRecordSubmitDto implements LegalModel {

    public enum RecordType{
        COURSE(1),
        ARTICLE(2),
        BOOK(3);
        private final int mType;
        private RecordType(int type){
            this.mType = type;
        }
        /**
         * Scans the values in declaration order and returns the first with a matching code, or
         * null for an unknown code: fromInt(2) gives ARTICLE and fromInt(4) gives null.
         */
        public static RecordType fromInt(int recordType) {
            RecordType[] values = RecordType.values();
            if (values == null || values.length <= 0)
                return null;
            for(int i=0;i<values.length;i++){
                RecordType iter = values[i];
                if(iter.mType == recordType)
                    return iter;
            }
            return null;
        }
        /**
         * Returns the same code that fromInt matches on, for every declared constant.
         */
        public int toInt() {
            return mType;
        }

    }

    public enum TargetType{
        YKT(0),
        YOC(3),
        TERM(40),
        CAMP(200);

        private final int mType;
        private TargetType(int type){
            this.mType = type;
        }
        /**
         * Codes are not consecutive, so lookup is by stored value rather than ordinal: fromInt(40)
         * gives TERM and fromInt(1) gives null.
         */
        public static TargetType fromInt(int targetType) {
            TargetType[] values = TargetType.values();
            if (values == null || values.length <= 0)
                return null;
            for(int i=0;i<values.length;i++){
                TargetType iter = values[i];
                if(iter.mType == targetType)
                    return iter;
            }
            return null;
        }
        public int toInt() {
            return mType;
        }
    }
    int recordType;
    long targetId;
    int targetType;
    long unitId;
    long startTime;
    long endTime;
    String uid;

    /**
     * Stores the raw integers as given without checking them against the RecordType or TargetType
     * codes, so an unknown code is kept as it is.
     */
    public LearnRecordSubmitDto(int recordType, long targetId, int targetType, long unitId, long startTime, long endTime) {
        setRecordType(recordType);
        setTargetId(targetId);
        setTargetType(targetType);
        setUnitId(unitId);
        setStartTime(startTime);
        setEndTime(endTime);
        setUid(uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean check() {
        // Accepts every record, including one whose end time is earlier than its start.
        return true;
    }


}
