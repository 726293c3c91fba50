/*
 * Shows the graduation rules of a course as a single-row list. rebuildItems wraps the logic's rule
 * result into one view model, together with the rule mode and enable flag given to the
 * constructor. getView hands that model to a GraduationRulesBox.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.graduation.GraduationRulesBox;
import com.netease.edu.study.coursedetail.logic.IGraduationRulesLogic;
import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;
import com.netease.edu.study.coursedetail.viewmodel.GraduationRulesModeImpl;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

public class GraduationRulesAdapter extends AdapterBase<IGraduationRulesLogic>
{

    /**
     * Both values are fixed at construction and passed unchanged into the view model.
     */
    private int ruleMode;
    private boolean enableFlag;

    public GraduationRulesAdapter(final Context context,
                                  int ruleMode,
                                  boolean enableFlag,
                                  final IGraduationRulesLogic data)
    {
        super(context, data);
        this.ruleMode = ruleMode;
        this.enableFlag = enableFlag;
    }

    @Override
    protected void rebuildItems()
    {
        IGraduationRulesLogic logic = data;
        if (logic != null)
        {
            GraduationRuleResult result = logic.getGraduationRule();
            // No rule result from the logic, or no logic at all, means no row.
            if (result != null)
            {
                items.add(new GraduationRulesModeImpl(context, ruleMode, enableFlag, result));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null || convertView.getTag() == null)
        {
            // The box itself is the row view, so the cast below holds for every view this adapter
            // creates.
            convertView = new GraduationRulesBox(context);
        }

        ViewHolder.ensureHolderTag(convertView);

        GraduationRulesBox graduationRulesBox = (GraduationRulesBox) convertView;
        graduationRulesBox.setViewModel((GraduationRulesBox.ViewModel) getItem(position));
        return convertView;
    }
}
