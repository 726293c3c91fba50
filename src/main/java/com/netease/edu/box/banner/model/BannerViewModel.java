/*
 * Holds the state for a whole banner carousel: the slide view models, whether pages advance on
 * their own (true by default) and an optional ViewPager page transformer. The items list passed to
 * the constructor is stored as given and returned by getItems.
 */
package com.netease.edu.box.banner.model;

import android.support.v4.view.ViewPager;

import com.netease.framework.box.IViewModel;

import java.util.List;

public class BannerViewModel implements IViewModel {
    private boolean autoPlay = true;
    private ViewPager.PageTransformer pageTransformer;
    private List<BannerItemViewModel> items;

    public BannerViewModel(List<BannerItemViewModel> items) {
        this.items = items;
    }

    public List<BannerItemViewModel> getItems() {
        return items;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }
}
