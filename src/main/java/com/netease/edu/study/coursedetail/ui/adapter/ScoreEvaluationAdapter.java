/*
 * Shows the course score summary as at most one row. rebuildItems wraps the logic's score result
 * in a view model, and getView binds it to a ScoreEvaluationBox after calling ensureHolderTag on
 * the view.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.score.ScoreEvaluationBox;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;
import com.netease.edu.study.coursedetail.viewmodel.ScoreEvaluationModelImpl;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

/**
 * 课程评分显示Adapter
 */
public class ScoreEvaluationAdapter extends AdapterBase<ICourseExtraInfoLogic>
{

    public ScoreEvaluationAdapter(final Context context, final ICourseExtraInfoLogic data)
    {
        super(context, data);
    }


    @Override
    protected void rebuildItems()
    {
        ICourseExtraInfoLogic logic = data;
        if (logic != null)
        {
            ScoreEvaluationResult result = logic.getScoreResult();
            // A missing logic or a missing result leaves the list without rows.
            if (result != null)
            {
                items.add(new ScoreEvaluationModelImpl(context, result));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null || convertView.getTag() == null)
        {
            // A new box is the row view itself, which is why convertView can be cast to
            // ScoreEvaluationBox below.
            convertView = new ScoreEvaluationBox(context);
        }

        ViewHolder.ensureHolderTag(convertView);

        ScoreEvaluationBox scoreEvaluationBox = (ScoreEvaluationBox) convertView;
        scoreEvaluationBox.setViewModel((ScoreEvaluationBox.ViewModel) items.get(position));
        return convertView;
    }
}
