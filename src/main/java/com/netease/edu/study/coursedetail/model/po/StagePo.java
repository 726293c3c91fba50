/*
 * Saves a stage unit, together with its children, as a GDUnit row through the greenDAO session
 * held by CourseDetailInstance. save() rebuilds the row each time through createGDUnit() and looks
 * up a stored row by unit id through PersistentUnitFactory. It then either updates under that
 * row's key or inserts a new row. It returns false, without writing, when the row could not be
 * built or its unit id is not positive.
 */
package com.netease.edu.study.coursedetail.model.po;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.impl.BaseStageImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class StagePo extends BaseStageImpl implements ISavable, LegalModel {
    private static final String TAG = "StagePo";

    private transient GDUnit mGDUnit;

    @Override
    public boolean save() {
        boolean result = true;
        mGDUnit = createGDUnit();

        GDUnit unitFrodb = PersistentUnitFactory.findGDUnit(getId());
        if (unitFrodb != null && unitFrodb.getId() >= 1) {
            if (mGDUnit != null && mGDUnit.getUnitId() > 0) {
                // Reusing the stored key makes the write overwrite the existing row,
                // jsonForChildren included.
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
            Gson gson = new GsonBuilder().create();
            String jsonForSelf = gson.toJson(this);
            // The child list is written to its own column, serialized with List<Unit> as the
            // declared type. A failure here, like any other in this block, leaves the whole row
            // null.
            String childrenJson = gson.toJson(getChildren(), new TypeToken<List<Unit>>() {}.getType());
            gdUnit = new GDUnit();
            gdUnit.setUnitId(getId());
            gdUnit.setParentUnitId(getParentUnitId());
            gdUnit.setSessionId(getSessionId());
            gdUnit.setType(getType().getValue());
            gdUnit.setName(getName());
            gdUnit.setJsonForData(jsonForSelf);
            gdUnit.setJsonForChildren(childrenJson);
        } catch (Exception e) {
            // Logging and returning null makes save() return false instead of throwing.
            NTLog.error(TAG, e.getMessage());
            gdUnit = null;
        }
        return gdUnit;
    }

    @Override
    public boolean check() {
        return true;
    }

    public static class CREATOR extends BaseStageImpl.CREATOR {
        public CREATOR() {
            this.mStage = new StagePo();
        }
    }

    public static class MODIFIER extends CREATOR {
    }

}
