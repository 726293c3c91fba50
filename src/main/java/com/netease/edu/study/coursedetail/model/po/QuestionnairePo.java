/*
 * Saves a questionnaire unit as a GDUnit row through the greenDAO session held by
 * CourseDetailInstance. save() rebuilds the row from the current object on every call by
 * serializing it with Gson. It then checks PersistentUnitFactory for a stored row with the same
 * unit id, updating under that row's key if one is found and inserting otherwise. It returns
 * false, without writing, if the row could not be built or its unit id is not positive.
 */
package com.netease.edu.study.coursedetail.model.po;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.netease.edu.model.content.unit.impl.BaseQuestionnaireImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

public class QuestionnairePo extends BaseQuestionnaireImpl implements ISavable, LegalModel {
    private static final String TAG = "QuestionnairePo";

    @Expose
    private transient GDUnit mGDUnit;

    @Override
    public boolean save() {
        boolean result = true;
        mGDUnit = createGDUnit();
        GDUnit unitFrodb = PersistentUnitFactory.findGDUnit(getId());
        if (unitFrodb != null && unitFrodb.getId() >= 1) {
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
                // insert() returns the generated key, which is set on the in-memory row. The next
                // save() rebuilds the row and finds the key again through the lookup.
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

    public static class CREATOR extends BaseQuestionnaireImpl.CREATOR {
        public CREATOR() {
            this.mQuestionnaire = new QuestionnairePo();
        }
    }

    public static class MODIFIER extends CREATOR {
    }

}
