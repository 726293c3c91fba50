package com.netease.edu.study.enterprise.main.box.homepage;

import com.netease.framework.box.IViewModel;

/**
 * Marker interface for home page item view models.
 */
public interface IHomeItemViewModel extends IViewModel {
}
