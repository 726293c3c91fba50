/*
 * Wraps a Container as the from-course box's view model. The constructor builds a course item
 * model from it and records whether the container has more than one unit, which isContentVisible
 * reports.
 */
package com.netease.edu.unitpage.box.modelimple.frombox;

import com.netease.edu.unitpage.box.CourseItemBox;
import com.netease.edu.unitpage.box.FromCourseBox;
import com.netease.edu.unitpage.model.Container;

public class FromCourseBoxModelImpl implements FromCourseBox.ViewModel {

    private CourseItemBox.ViewModel itemModel;
    private boolean multiple;

    public FromCourseBoxModelImpl(Container container) {
        itemModel = new CourseItemBoxModelImpl(container);
        multiple = hasMultipleItems(container);
    }

    @Override
    public CourseItemBox.ViewModel getItem() {
        return itemModel;
    }

    @Override
    public boolean isContentVisible() {
        return multiple;
    }

    /**
     * A null container or null unit list counts as not multiple. For example, 2 units gives true
     * and 1 unit gives false.
     */
    private boolean hasMultipleItems(Container container){
        return container != null && container.getUnits() != null && container.getUnits().size() > 1;
    }
}
