/*
 * Saves a sub-session unit as a GDUnit row through the greenDAO session held by
 * CourseDetailInstance. Each save() serializes the current object with Gson into a new row, then
 * uses PersistentUnitFactory to find a stored row with the same unit id. When such a row with a
 * key of 1 or more exists, the new row takes its key and is updated. Otherwise the new row is
 * inserted and receives a generated key.
 */
package com.netease.edu.study.coursedetail.model.po;

import com.google.gson.GsonBuilder;
import com.netease.edu.model.content.unit.impl.BaseSubSessionImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

public class SubSessionPo extends BaseSubSessionImpl implements ISavable, LegalModel {
    private static final String TAG = "SubSessionPo";

    private transient GDUnit mGDUnit;

    @Override
    public boolean save() {
        boolean result = true;
        // A null row from a failed build is caught by the checks in both branches below, and
        // save() then returns false.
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

    public static class CREATOR extends BaseSubSessionImpl.CREATOR {
        public CREATOR() {
            // Assigns a SubSessionPo to the base creator's subSession field.
            this.subSession = new SubSessionPo();
        }
    }

    /**
     * Adds nothing to CREATOR and builds the same SubSessionPo.
     */
    public static class MODIFIER extends CREATOR {
    }
}
