/*
 * Declares the contract for logic behind an assembled-session container. It covers refreshing,
 * applying an attribute, building courseware view models, starting or continuing learning, and
 * teardown, and it exposes the ICourseDetailLogic it works with.
 */
package com.netease.edu.study.coursedetail.logic;

import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.model.content.unit.Unit;
import com.netease.framework.frame.ILogic;

public interface IAssembledSessionContainerLogic extends ILogic{

    public void refresh();

    public void applyAttribute(CommDataModel.Attribute attr);

    /**
     * Unlike getCurrentViewModel, this takes a needUpdate flag.
     */
    public CoursewareBox.ViewModel getViewModel(boolean needUpdate);

    public ICourseDetailLogic getCourseDetailLogic();

    /**
     * continueLearn, startLearn and learnUnit each report their outcome as a boolean.
     */
    public boolean continueLearn ();

    public boolean startLearn ();

    public CoursewareBox.ViewModel getCurrentViewModel ();

    public boolean learnUnit (long unitId);

    public void release();

    public Unit getUnit();

    public void clear();
}
