/*
 * Loads a term's graduation rules through GraduationRulesDataSource and keeps the last successful
 * result for getGraduationRule. Callers learn of the outcome through handler messages: 1281 after
 * the result is stored, 1282 on failure.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.coursedetail.datasource.GraduationRulesDataSource;
import com.netease.edu.study.coursedetail.logic.IGraduationRulesLogic;
import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

/**
 * 结业规则业务逻辑实现类
 */
public class GraduationRulesLogicImpl extends LogicBase implements IGraduationRulesLogic
{
    private GraduationRulesDataSource dataSource = new GraduationRulesDataSource();

    /**
     * Null until the first successful load; a failed load keeps any earlier result.
     */
    private GraduationRuleResult ruleResult;

    public GraduationRulesLogicImpl(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }

    @Override
    public GraduationRuleResult getGraduationRule()
    {
        return ruleResult;
    }

    @Override
    public void loadGraduationRule(long termId)
    {
        dataSource.loadGraduationRules(termId, new GraduationRulesDataSource.OnLoadGraduationRulesCallback()
        {
            @Override
            public void onLoadSuccess(GraduationRuleResult result)
            {
                // Stored before the message is sent, so a handler reacting to 1281 reads the new
                // result.
                ruleResult = result;
                sendMessage(1281);
            }

            @Override
            public void onLoadFailed(VolleyError error)
            {
                sendMessage(1282);
            }
        });
    }
}
