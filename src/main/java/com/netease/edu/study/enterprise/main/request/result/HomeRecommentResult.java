package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.enterprise.main.request.dto.ERecommendItemDto;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommentResult implements LegalModel {

    private static final String TAG = "HomeRecommentResult";

    private List<ERecommendItemDto> personalizedDataList;
    private String recommendRequestId;

    @Override
    public boolean check() {
        return true;
    }

    /**
     * Builds a new list on every call. An entry whose conversion throws is logged and skipped, so
     * five entries with one failure yield four items. A null source list is logged and yields an
     * empty list, never null.
     */
    public List<RecommendItem> getPersonalizedDataList() {
        List<RecommendItem> list = new ArrayList<RecommendItem>();
        if(personalizedDataList != null){
            for(ERecommendItemDto e : personalizedDataList){
                try {
                    RecommendItem r = e.toDomain(getRecommendRequestId());
                    list.add(r);
                } catch (Exception ignored) {
                    NTLog.log(TAG, "" + ignored.getMessage());
                }
            }
        }else{
            NTLog.log(TAG, "personalizedDataList 推荐数据为空");
        }
        NTLog.log(TAG, "list size = " + list.size());
        return list;
    }


    /**
     * Both the conversion loop and outside callers get the id through StringUtil.nullToEmpty
     * rather than the raw field.
     */
    public String getRecommendRequestId() {
        return StringUtil.nullToEmpty(recommendRequestId);
    }
}
