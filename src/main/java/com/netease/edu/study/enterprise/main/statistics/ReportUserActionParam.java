/*
 * Serializes user-action models to JSON with LegalModelParser and exposes the result as the single
 * "actionList" request parameter.
 */
package com.netease.edu.study.enterprise.main.statistics;

import com.netease.framework.model.LegalModelParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于上报用户行为埋点信息
 */
public class ReportUserActionParam {
	private String actionListJson;

	/**
	 * This replaces rather than appends: the stored JSON becomes a one-element list, and earlier
	 * actions are discarded.
	 */
	public void addAction(ReportUserActionParamModel param) {
		List<ReportUserActionParamModel> list = new ArrayList<ReportUserActionParamModel>(1);
		list.add(param);
		setActionList(list);
	}
	
	public void setActionList(List<ReportUserActionParamModel> params) {
		actionListJson = new LegalModelParser().toJson(params);
	}
	
	/**
	 * Before any setActionList or addAction call, the value is null.
	 */
	public Map<String, String> toParamMap() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("actionList", actionListJson);
		
		return params;
	}
}
