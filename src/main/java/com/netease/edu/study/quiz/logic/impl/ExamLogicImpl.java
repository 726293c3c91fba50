/*
 * Loads a term's exams through ExamDataSource into a list that the UI reads with getExams.
 * loadExams gives the data source an anonymous callback. A reply refreshes the list and posts
 * message 257, while a network error posts 258 and leaves the list alone.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.datasource.ExamDataSource;
import com.netease.edu.study.quiz.logic.IExamLogic;
import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class ExamLogicImpl extends LogicBase implements IExamLogic
{
    private ExamDataSource dataSource;

    /**
     * The same list object lasts for the logic's lifetime, and getExams hands out this instance,
     * so holders of it see the results of later loads.
     */
    private List<Exam> exams = new ArrayList<>();

    public ExamLogicImpl(Context context, Handler parent)
    {
        super(context, parent);
        dataSource = new ExamDataSource();
    }

    @Override
    public List<Exam> getExams()
    {
        return exams;
    }

    @Override
    public void loadExams(long termId)
    {
        dataSource.loadExamList(termId, new ExamDataSource.OnLoadExamListCallback()
        {
            @Override
            public void onLoaded(List<Exam> list)
            {
                // A null or empty reply keeps the previous exams, and 257 is still sent after it.
                if (list != null && !list.isEmpty())
                {
                    exams.clear();
                    exams.addAll(list);
                }
                sendMessage(257);
            }

            @Override
            public void onError(VolleyError error)
            {
                sendMessage(258);
            }
        });
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }

}
