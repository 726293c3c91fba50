/*
 * Saves a label unit as a GDUnit row through the greenDAO session held by CourseDetailInstance,
 * and keeps that row in mGDUnit across calls. save() updates the row when it has a positive
 * database key and inserts it otherwise. createGDUnit() serializes the object with Gson and fills
 * in only unit id, name and JSON, leaving parent, session and type unset.
 */
package com.netease.edu.study.coursedetail.model.po;

import com.google.gson.GsonBuilder;
import com.netease.edu.model.content.unit.impl.BaseLabelImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

public class LabelPo extends BaseLabelImpl implements ISavable, LegalModel {
    private static final String TAG = "LabelPo";

    private transient GDUnit mGDUnit;

    @Override
    public boolean save() {
        // The row is looked up or built only while mGDUnit is null. After that the same object is
        // reused, and its name and JSON are refreshed from the current data before each update.
        if (mGDUnit == null) {
            mGDUnit = PersistentUnitFactory.findGDUnit(getId());
        }
        if (mGDUnit == null) {
            mGDUnit = createGDUnit();
        }

        boolean result = true;
        if (mGDUnit == null) {
            result = false;
        } else if (mGDUnit.getId() != null && mGDUnit.getId() > 0) {
            // Reached for a row loaded from the database or inserted by an earlier save(). A row
            // first built in this call has a null key and goes to the insert branch instead.
            GDUnit current = createGDUnit();
            if (current == null) {
                result = false;
            } else {
                // Only name and JSON are copied over; the other columns of a loaded row keep their
                // stored values.
                mGDUnit.setName(current.getName());
                mGDUnit.setJsonForData(current.getJsonForData());
                CourseDetailInstance.getInstance()
                        .getDaoSession()
                        .getGDUnitDao()
                        .update(mGDUnit);
            }
        } else {
            // No check on the unit id is made here, so a label row is inserted whatever getId()
            // returns.
            long gdUnitLong = CourseDetailInstance.getInstance()
                    .getDaoSession()
                    .getGDUnitDao()
                    .insert(mGDUnit);
            // With the key set on the cached row, the next save() on this object takes the update
            // branch.
            mGDUnit.setId(gdUnitLong);
        }
        return result;
    }

    private GDUnit createGDUnit() {
        GDUnit gdUnit;
        try {
            String jsonForSelf = new GsonBuilder().create().toJson(this);
            gdUnit = new GDUnit();
            gdUnit.setUnitId(getId());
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

    public static class CREATOR extends BaseLabelImpl.CREATOR {
        public CREATOR() {
            this.mLabel = new LabelPo();
        }
    }

    public static class MODIFIER extends CREATOR {
    }
}
