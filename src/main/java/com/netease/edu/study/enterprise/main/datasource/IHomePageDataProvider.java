/*
 * Read side of the home page: returns the home page items as a list of view models.
 */
package com.netease.edu.study.enterprise.main.datasource;

import com.netease.edu.study.enterprise.main.box.homepage.IHomeItemViewModel;

import java.util.List;

public interface IHomePageDataProvider {

    List<IHomeItemViewModel> getHomeItems();

}
