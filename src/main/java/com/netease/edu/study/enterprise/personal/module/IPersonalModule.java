/*
 * Module contract whose only method hands out the personal center fragment.
 */
package com.netease.edu.study.enterprise.personal.module;

import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.module.IModule;

public interface IPersonalModule extends IModule {
    /**
     * 获取个人中心frame
     */
    FragmentBase createFragment();
}
