package com.netease.edu.study.enterprise.main.request.dto;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.enterprise.main.model.ERecommendItemImpl;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class ERecommendItemDto implements LegalModel {
    private int appType;
    private String targetUrl;
    private String resourceId;
    private String title;//文章标题
    private String desc;//文章摘要
    private int imgDisplaySize;//封面图大小
    private List<String> imgUrlList;//封面图url
    private int resourceType;//类型
    private int recommendProvider;//推荐提供方
    private String recommendAlgInfo;
    private String actionScene;
    private String articleProvider;//文章来源
    private String articleProviderImgUrl;//文章来源图地址

    public String getTitle() {
        return title;
    }

    /**
     * 转换为推荐项对象
     */
    public RecommendItem toDomain(String requestId){
        // The request id is not a field of this DTO, so the caller passes it in and it is stamped
        // on the item. Two fields go to builder methods under other names: imgDisplaySize goes to
        // withPhotoSize and recommendProvider goes to withProvider.
        RecommendItem item = new ERecommendItemImpl.CREATOR().withResourceId(resourceId)
                .withResourceType(resourceType)
                .withAppType(appType)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .withDesc(desc)
                .withPhotoSize(imgDisplaySize)
                .withImgUrlList(imgUrlList)
                .withProvider(recommendProvider)
                .withRecommendAlgInfo(recommendAlgInfo)
                .withActionScene(actionScene)
                .withRequestId(requestId)
                .withArticleProvider(articleProvider)
                .withArticleProviderImgUrl(articleProviderImgUrl)
                .build();
        return item;
    }

    @Override
    public boolean check() {
        return true;
    }
}
