package com.netease.edu.unitpage.model.po;

import com.netease.edu.unitpage.db.greendao.GDUnit;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;

/**
 * Persisted unit row. Unit and container ids are returned through DataTypeCastUtils.toLong, not
 * read straight from the generated fields.
 */
public class UnitPo extends GDUnit {

    private static LegalModelParser modelParser = new LegalModelParser();

    @Override
    public Long getUnitId() {
        return DataTypeCastUtils.toLong(super.getUnitId());
    }

    @Override
    public Long getContainerId() {
        return DataTypeCastUtils.toLong(super.getContainerId());
    }

    private static class ExtraInfo {

    }
}
