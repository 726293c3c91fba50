/*
 * Implements the personal module by returning a new personal center fragment from
 * PersonalCenterFrame.newInstance on each call.
 */
package com.netease.edu.study.enterprise.personal.module;

import com.netease.edu.study.enterprise.personal.frame.PersonalCenterFrame;
import com.netease.framework.fragment.FragmentBase;

public class EnterprisePersonalModuleImpl implements IPersonalModule {

    @Override
    public FragmentBase createFragment() {
        FragmentBase personalCenterFrame = PersonalCenterFrame.newInstance();
        return personalCenterFrame;
    }

}
