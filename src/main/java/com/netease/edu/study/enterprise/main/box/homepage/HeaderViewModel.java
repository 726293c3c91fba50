/*
 * Holds the list of recommend booths for the top of the home page as one home item view model,
 * stored exactly as passed in.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import com.netease.edu.model.home.RecommendBoothMobVo;

import java.util.List;

public class HeaderViewModel implements IHomeItemViewModel {
    private List<RecommendBoothMobVo> booths;

    public HeaderViewModel(List<RecommendBoothMobVo> booths) {
        this.booths = booths;
    }

    public List<RecommendBoothMobVo> getBooths() {
        return booths;
    }
}
