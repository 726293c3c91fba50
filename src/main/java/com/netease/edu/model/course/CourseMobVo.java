/*
 * Contract for a saved course record: its id, name, provider, pictures, current term, list of
 * terms and rating summary, plus setters that fill those values.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.ISavable;

import java.util.List;

public interface CourseMobVo extends ISavable
{

    /**
     * 返回课程id
     * 
     * @return 课程id
     */
    public long getIdLong();

    /**
     * 返回课程名称
     */
    public String getName();

    /**
     * 返回课程所属学校/商家
     */
    public String getProvider();

    /**
     * 返回课程图片url
     */
    public String getBigPhoto();

    /**
     * 返回当前开课id
     */
    public long getCurrentTermIdLong();
    
    /**
     * 返回课程所属学校 logo 的 url
     */
    public String getProviderPhotoUrl();

    /**
     * 获取此课程对应的所有开课信息
     */
    public List<TermIndexMobVo> getAllTermMobVos();
    
    /**
     * 获取课程评分
     */
    public EvaluateStatMobVo getEvalStatVo();
    
    /**
     * 设置课程Id
     */
    public void setId(Long id);

    /**
     * 设置课程图片url
     */
    public void setBigPhoto(String bigPhoto);

    public void setName(String courseName);

    public void setVideoUrl(String videoUrl);

    public void setShortIntroduction(String shortIntroduction);

    public void setProviderPhotoUrl(String providerPhotoUrl);

    public void setProvider(String provider);

    /**
     * Boxed Integer and Boolean parameters here and in setIsOnlineService accept null, whereas
     * getCompositeTypeInt reports a primitive int.
     */
    public void setCompositeType(Integer compositeType);

    public void setTermSupportMode(Integer termSupportMode);

    public void setIsOnlineService(Boolean isOnlineService);

    /**
     * Takes a list of TermIndexMobVoImpl while getAllTermMobVos returns the wider TermIndexMobVo
     * type, so callers must pass the concrete class when setting.
     */
    public void setAllTermMobVos(List<TermIndexMobVoImpl> allTermMobVos);

    public void setCurrentTermId(long currentTermId);

    public void setEvalStatVo(EvaluateStatMobVo evalStatVo);

    public String getVideoUrl();
    
    public int getCompositeTypeInt();

    /** 设置课程服务团队 */
    public void setConsulationRoleRelationMobVos(List<ConsulationRoleRelationMobVo> consulationRoleRelationMobVos);


}
