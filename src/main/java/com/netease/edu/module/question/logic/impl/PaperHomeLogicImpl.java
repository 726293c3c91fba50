/*
 * Loads the list of papers a page at a time, ten per page, from PaperListDataSource. It keeps the
 * latest page with its pagination query and opens a details dialog for a chosen paper. Each load
 * ends in message 257 on success or 258 on failure, and canLoadMore answers from the last query it
 * received.
 */
package com.netease.edu.module.question.logic.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.netease.edu.model.question.paper.PaperCard;
import com.netease.edu.module.question.datatsource.PaperListDataSource;
import com.netease.edu.module.question.frame.DFPaperDetailsFrame;
import com.netease.edu.module.question.logic.IPaperHomeLogic;
import com.netease.edu.module.question.utils.Injection;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 试卷首页Logic
 */
public class PaperHomeLogicImpl extends LogicBase implements IPaperHomeLogic {

    /**
     * Holds only the last non-empty page, because each load replaces the list and never appends.
     */
    private List<PaperCard> papers = new ArrayList<>();

    private PaginationBaseMobQuery paginationQuery;

    private final SceneScope scope;

    private PaperListDataSource dataSource;

    public PaperHomeLogicImpl(Context context, Handler handler, SceneScope scene) {
        super(context, handler);
        this.scope = scene;
        dataSource = Injection.providePaperListDataSource();
    }

    @Override
    public void loadPapers(int pageNum) {
        dataSource.loadPaperList(10, pageNum, scope, new PaperListDataSource.OnPaperListLoadCallback() {
                    @Override
                    public void onLoaded(List<PaperCard> list, PaginationBaseMobQuery query) {
                        paginationQuery = query;
                        // An empty or null page keeps the previous list, but paginationQuery is
                        // still updated and 257 is still sent. For example, page 1 with ten cards
                        // followed by page 2 with none leaves the ten cards in place.
                        if (list != null && list.size() > 0) {
                            papers.clear();
                            papers.addAll(list);
                        }
                        sendMessage(257);
                    }

                    @Override
                    public void onLoadFailed(VolleyError error) {
                        sendMessage(258);
                    }
                }
        );

    }

    @Override
    public List<PaperCard> getPapers() {
        return papers;
    }

    @Override
    public void openPaperDetails(long paperId) {
        // Only an AppCompatActivity can host the details dialog; otherwise nothing opens. paperId
        // is passed on unchanged.
        if (contextRef.get() instanceof AppCompatActivity) {
            DFPaperDetailsFrame dfPaperDetailsFrame = DFPaperDetailsFrame.newInstance(paperId, scope);
            dfPaperDetailsFrame.show(((AppCompatActivity) contextRef.get()).getSupportFragmentManager(), "DFPaperDetailsFrame");
        }
    }

    @Override
    public boolean canLoadMore() {
        // Returns false until the first successful load has set a query.
        return paginationQuery == null ? false : paginationQuery.canLoadMore();
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }
}
