/*
 * Adapts a Unit to UnitItemBox's view model: title and description pass straight through, isActive
 * reports whether the unit is free, and the unit's type is folded into the box's smaller set of
 * kinds.
 */
package com.netease.edu.unitpage.logic;

import com.netease.edu.unitpage.box.UnitItemBox;
import com.netease.edu.unitpage.model.Unit;

class UnitItemModel implements UnitItemBox.ViewModel {
    Unit unit;

    @Override
    public UnitType getUnitType() {
        UnitType unitType = null;

        // artical, rich_text and book_digest share IMAGETEXT; every other type, audio included,
        // gives null, and a null unit field or a null type throws here.
        switch (unit.getUnitType()) {
            case video:
                unitType = UnitType.VIDEO;
                break;
            case live:
                unitType = UnitType.LIVE;
                break;
            case artical:
            case rich_text:
            case book_digest:
                unitType = UnitType.IMAGETEXT;
                break;
            case pdf:
                unitType = UnitType.PDF;
                break;
            default:
                unitType = null;
                break;
        }
        
        return unitType;
    }

    @Override
    public String getTitle() {
        return unit.getTitle();
    }

    @Override
    public String getSubtitle() {
        return unit.getDescription();
    }

    @Override
    public boolean isActive() {
        return unit.isFree();
    }
}
