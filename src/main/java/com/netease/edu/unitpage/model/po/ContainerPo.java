/*
 * Wraps the generated GDContainer row so that container id, composite type and unit count come
 * back converted rather than as stored. Each overridden getter reads the superclass value and
 * passes it through DataTypeCastUtils.toLong or toInt.
 */
package com.netease.edu.unitpage.model.po;

import com.netease.edu.unitpage.db.greendao.GDContainer;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;

public class ContainerPo extends GDContainer {

    private static LegalModelParser modelParser = new LegalModelParser();

    @Override
    public Long getContainerId() {
        return DataTypeCastUtils.toLong(super.getContainerId());
    }

    @Override
    public Integer getCompositeType() {
        return DataTypeCastUtils.toInt(super.getCompositeType());
    }

    @Override
    public Integer getUnitCount() {
        return DataTypeCastUtils.toInt(super.getUnitCount());
    }

    private static class ExtraInfo {

    }
}
