/*
 * Saves an exam unit as a GDUnit row through the greenDAO session held by CourseDetailInstance.
 * Each save() first builds a new row from the current object with createGDUnit(). It then asks
 * PersistentUnitFactory for a stored row with the same unit id. If one exists, the new row takes
 * that row's key and overwrites it; otherwise the new row is inserted. save() returns false, and
 * writes nothing, when the row cannot be built or its unit id is not positive.
 */
package com.netease.edu.study.coursedetail.model.po;

import com.google.gson.GsonBuilder;
import com.netease.edu.model.content.unit.impl.BaseExamImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

public class ExamPo extends BaseExamImpl implements ISavable, LegalModel {
    private static final String TAG = "ExamPo";

    /**
     * Transient, so the Gson call in createGDUnit() leaves this field out of the JSON it stores.
     */
    private transient GDUnit mGDUnit;

    @Override
    public boolean save() {
        boolean result = true;
        mGDUnit = createGDUnit();

        GDUnit unitFrodb = PersistentUnitFactory.findGDUnit(getId());
        if (unitFrodb != null && unitFrodb.getId() >= 1) {
            if (mGDUnit != null && mGDUnit.getUnitId() > 0) {
                // Copying the stored key makes update() overwrite that row instead of adding a
                // second row for the same unit.
                mGDUnit.setId(unitFrodb.getId());
                CourseDetailInstance.getInstance()
                        .getDaoSession()
                        .getGDUnitDao()
                        .update(mGDUnit);
            } else {
                result = false;
            }
        } else {
            if (mGDUnit != null && mGDUnit.getUnitId() > 0) {
                long gdUnitLong = CourseDetailInstance.getInstance()
                        .getDaoSession()
                        .getGDUnitDao()
                        .insert(mGDUnit);
                mGDUnit.setId(gdUnitLong);
            } else {
                result = false;
            }
        }
        return result;
    }

    private GDUnit createGDUnit() {
        GDUnit gdUnit;
        try {
            String jsonForSelf = new GsonBuilder().create().toJson(this);
            gdUnit = new GDUnit();
            gdUnit.setUnitId(getId());
            gdUnit.setParentUnitId(getParentUnitId());
            gdUnit.setSessionId(getSessionId());
            gdUnit.setType(getType().getValue());
            gdUnit.setName(getName());
            gdUnit.setJsonForData(jsonForSelf);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
            gdUnit = null;
        }
        return gdUnit;
    }

    @Override
    public boolean check() {
        return true;
    }

    public static class CREATOR extends BaseExamImpl.CREATOR {
        public CREATOR() {
            this.mExam = new ExamPo();
        }
    }

    public static class MODIFIER extends CREATOR {
    }
}
