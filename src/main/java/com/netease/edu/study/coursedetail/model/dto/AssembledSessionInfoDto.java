/*
 * Holds a session's summary (name, cover, introduction, provider, video, term, principal lecturer
 * and evaluation stats), with getters that substitute empty values for most missing ones.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.edu.model.course.ConsulationRoleRelationMobVo;
import com.netease.edu.model.course.EvaluateStatMobVo;
import com.netease.edu.model.course.LectorMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AssembledSessionInfoDto implements LegalModel {
	private long id;
	private String name;
	private String bigPhoto;			//课程封面大图
	private String shortIntroduction;	//课程简介
	private String provider;			//开课的学校或机构
	private String providerPhotoUrl;	//开课的学校或机构的图片地址
	private long currentTermId;
	private String videoUrl;			//课程视频地址
	private List<ConsulationRoleRelationMobVo> consulationRoleRelationMobVos;

	private int termSupportMode;		//终端支持模式
	private boolean isOnlineService;	//是否支持在线服务
	private EvaluateStatMobVo evalStatVo;
	private LectorMobVo principal;		//主要负责老师对象
	private int compositeType;			//学习任务复合类型

	/**
	 * Returns a new empty list when the field is absent, never null.
	 */
	public List<ConsulationRoleRelationMobVo> getConsulationRoleRelationMobVos() {
		return consulationRoleRelationMobVos != null ? consulationRoleRelationMobVos : new ArrayList<>();
	}

	/**
	 * Returns a blank LectorMobVo when no principal is set, so callers need no null check.
	 */
	public LectorMobVo getPrincipalVo() {
		return principal != null ? principal : new LectorMobVo();
	}
	/**
	 * Builds a new list holding the principal when present, so it has zero or one entry.
	 */
	public List<LectorMobVo> getLectorVoList() {
		List<LectorMobVo> lectors = new ArrayList<LectorMobVo>();
		if (null != principal) {
			lectors.add(principal);
		}
		return lectors;
	}
	/**
	 * Can return null, because both branches yield the field itself.
	 */
	public EvaluateStatMobVo getEvalStatVo() {
		return evalStatVo != null ? evalStatVo : null;
	}
	/**
	 * This getter and the string getters below return an empty string in place of null.
	 */
	public String getName() {
		return StringUtil.nullToEmpty(name);
	}
	public String getShortIntroduction() {
		return StringUtil.nullToEmpty(shortIntroduction);
	}
	public String getBigPhoto() {
		return StringUtil.nullToEmpty(bigPhoto);
	}
	public String getProvider() {
		return StringUtil.nullToEmpty(provider);
	}
	public String getProviderPhotoUrl() {
		return StringUtil.nullToEmpty(providerPhotoUrl);
	}
	public String getVideoUrl() {
		return StringUtil.nullToEmpty(videoUrl);
	}
	public long getId() {
		return id;
	}
	public boolean isOnlineService() {
		return isOnlineService;
	}

	public long getCurrentTermId() {
		return currentTermId;
	}

	public int getTermSupportMode() {
		return termSupportMode;
	}

	public int getCompositeType() {
		return compositeType;
	}

	/**
	 * Always reports the model as valid; no field is checked.
	 */
	@Override
	public boolean check() {
		return true;
	}
}
