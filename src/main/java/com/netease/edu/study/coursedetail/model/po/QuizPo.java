/*
 * Saves a quiz unit as a GDUnit row through the greenDAO session held by CourseDetailInstance.
 * createGDUnit() copies the unit id, parent, session, type value and name onto a new row and adds
 * the whole object as Gson JSON. save() calls it every time, so the stored JSON matches the
 * object's state at that call. A row already stored under the same unit id, found through
 * PersistentUnitFactory, is overwritten under its key; otherwise a new row is inserted.
 */
package com.netease.edu.study.coursedetail.model.po;

import com.google.gson.GsonBuilder;
import com.netease.edu.model.content.unit.impl.BaseQuizImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

public class QuizPo extends BaseQuizImpl implements ISavable, LegalModel {
    private static final String TAG = "QuizPo";

    private transient GDUnit mGDUnit;

    @Override
    public boolean save() {
        boolean result = true;
        mGDUnit = createGDUnit();

        GDUnit unitFrodb = PersistentUnitFactory.findGDUnit(getId());
        // A stored row counts only if its key is at least 1; anything else falls through to the
        // insert branch.
        if (unitFrodb != null && unitFrodb.getId() >= 1) {
            // Both branches turn away a null row or a unit id of 0 or less, returning false
            // without touching the database.
            if (mGDUnit != null && mGDUnit.getUnitId() > 0) {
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

    public static class CREATOR extends BaseQuizImpl.CREATOR {
        public CREATOR() {
            this.mQuiz = new QuizPo();
        }
    }

    public static class MODIFIER extends CREATOR {
    }

}
