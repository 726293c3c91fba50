package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.model.home.RecommendBoothMobVo;
import com.netease.edu.study.enterprise.main.request.dto.CustomColumnMobVo;
import com.netease.edu.study.enterprise.main.request.dto.ERecommendItemDto;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * Gathers the home page payload: recommendation booths, custom columns, personalized
 * recommendation DTOs, and the credit and credit-hour ranking blocks. Getters return each part
 * unchanged. Personalized entries stay as ERecommendItemDto here, while HomeRecommentResult
 * converts them into RecommendItem.
 */
public class HomeGetInfoResult implements LegalModel {

    private List<RecommendBoothMobVo> recommendBooths;
    private List<CustomColumnMobVo> customColumns;
    private List<ERecommendItemDto> personalizedDataList;
    private RankInfoDto creditList;
    private RankInfoDto creditHourList;

    public List<RecommendBoothMobVo> getRecommendBooths() {
        return recommendBooths;
    }

    public List<CustomColumnMobVo> getCustomColumns() {
        return customColumns;
    }

    public List<ERecommendItemDto> getPersonalizedDataList() {
        return personalizedDataList;
    }

    public RankInfoDto getCreditList() {
        return creditList;
    }

    public RankInfoDto getCreditHourList() {
        return creditHourList;
    }

    @Override
    public boolean check() {

        return true;
    }

}
