/*
 * Groups one command container per banner item in a package-visible list, which getItems hands
 * back directly.
 */
package com.netease.edu.box.banner.model;

import com.netease.framework.box.ICommandContainer;

import java.util.List;

public class BannerCommandContainer implements ICommandContainer {
    List<BannerItemCommandContainer> items;

    public List<BannerItemCommandContainer> getItems() {
        return items;
    }
}
