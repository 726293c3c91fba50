/*
 * Response wrapper for the rank list; it passes validation only when its nested rank info passes
 * its own check.
 */
package com.netease.edu.study.enterprise.rank.request;

import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.framework.model.LegalModel;

public class GetRankListResult implements LegalModel {

    private RankInfoDto homeRankInfo;

    public RankInfoDto getHomeRankInfo() {
        return homeRankInfo;
    }

    @Override
    public boolean check() {
        return homeRankInfo.check();
    }
}
