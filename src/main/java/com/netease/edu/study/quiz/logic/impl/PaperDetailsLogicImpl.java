/*
 * Fetches one test's details through PaperDetailsDataSource and holds the latest result for
 * getDetails. loadDetails passes an anonymous callback that stores the reply and posts message
 * 769, or posts 770 on a network error. Until a load succeeds, getDetails returns null.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.datasource.PaperDetailsDataSource;
import com.netease.edu.study.quiz.logic.IPaperDetailsLogic;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

public class PaperDetailsLogicImpl extends LogicBase implements IPaperDetailsLogic
{
    private PaperDetails details;

    private PaperDetailsDataSource dataSource;

    public PaperDetailsLogicImpl(Context context, Handler parent)
    {
        super(context, parent);
        this.dataSource = new PaperDetailsDataSource();
    }

    @Override
    public PaperDetails getDetails()
    {
        return details;
    }

    @Override
    public void loadDetails(long termId, long testId)
    {
        dataSource.loadPaperDetails(termId, testId, new PaperDetailsDataSource.OnLoadPaperDetailsCallback()
        {
            @Override
            public void onLoaded(PaperDetails paperDetails)
            {
                // Stored as it comes, so a null reply clears details loaded earlier.
                details = paperDetails;
                sendMessage(769);
            }

            @Override
            public void onError(VolleyError error)
            {
                // An error keeps whatever details were stored before.
                sendMessage(770);
            }
        });
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }
}
