/*
 * Shows paginated questionnaire cards in a pull-to-refresh recycler view and drives paging through
 * the supplied logic. The pull and load-more gestures call into the logic, guarded by the loading
 * flag so that a gesture made while a request is pending does not start another. The logic's
 * outcome comes back through onRefreshSuccess/Failed or onLoadMoreSuccess/Failed, which push the
 * card list into the adapter, clear loading and end the indicator. updateHomeData is the
 * first-load path, and it also reports the card count to a weakly held callback. The logic must be
 * non-null at construction, because initRecyclerView reads its cards at once.
 */
package com.netease.edu.study.questionnaire.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.logic.IQuestionnaireLogic;
import com.netease.edu.study.questionnaire.module.IQuestionnaireHomePageInfo;
import com.netease.edu.study.questionnaire.module.IQuestionnaireModule;
import com.netease.edu.study.questionnaire.ui.adapter.QuestionnairePaginationAdapter;
import com.netease.framework.frame.IFrame;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import java.lang.ref.WeakReference;

public class QuestionnairePageRecyclerViewFrame extends FrameLayout implements IQuestionnaireHomePageInfo, IFrame {

    private HTRefreshRecyclerView recyclerView;

    private QuestionnairePaginationAdapter adapter;

    private IQuestionnaireLogic logic;

    public QuestionnairePageRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                              IQuestionnaireLogic paginatedLogic) {
        super(context, attrs, defStyleAttr);
        this.logic = paginatedLogic;
        inflate(context, R.layout.layout_questionnaire_pagination_page,this);
        // Runs after inflate so that findViewById can find the recycler view among the inflated
        // children.
        initRecyclerView();

    }

    public QuestionnairePageRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, IQuestionnaireLogic paginatedLogic) {
        this(context, attrs, 0, paginatedLogic);
    }

    public QuestionnairePageRecyclerViewFrame(@NonNull Context context, IQuestionnaireLogic paginatedLogic) {
        this(context, null, paginatedLogic);
    }

    private void initRecyclerView() {
        recyclerView = (HTRefreshRecyclerView) findViewById(R.id.rv_questionnair);
        // The adapter starts with the logic's current card list; later lists arrive through
        // updateCards.
        adapter = new QuestionnairePaginationAdapter(getContext(), logic.getQuestionnaireCards());
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new HTRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a request is pending only closes the indicator and does not
                // fire a second refresh; loading is cleared only by the four result callbacks.
                if (loading) {
                    recyclerView.setRefreshCompleted(true);
                } else {
                    loading = true;
                    logic.refreshData();
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new HTLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loading) {
                    recyclerView.setRefreshCompleted(true);
                } else {
                    // When the logic reports no further page, load-more ends at once, with no
                    // request and without setting loading.
                    if (logic.hasMore()) {
                        loading = true;
                        logic.loadMore();
                    } else {
                        recyclerView.setRefreshCompleted(true);
                    }
                }
            }
        });
    }

    /**
     * Set by the two gesture listeners and cleared by onRefreshSuccess, onRefreshFailed,
     * onLoadMoreSuccess and onLoadMoreFailed; while it is true, both gestures only close the
     * indicator.
     */
    private boolean loading = false;

    /**
     * Asks the logic to reload without reading or setting loading, so the gesture guard neither
     * blocks this call nor is armed by it.
     */
    public void refresh() {
        if (logic != null) {
            logic.refreshData();
        }
    }

    /**
     * Pushes the logic's cards into the adapter, reports success with the card count to the
     * callback if it is still reachable, and ends the indicator with the logic's hasMore(). For
     * example, 12 cards report (true, 12), and a null card list reports 0. The loading flag is
     * left as it is.
     */
    public void updateHomeData(IQuestionnaireLogic paginatedQuestionnaireLogic, WeakReference<IQuestionnaireModule.OnRequestHomeDataCallback> callbackWeakReference) {

        if (adapter != null) {
            adapter.updateCards(paginatedQuestionnaireLogic.getQuestionnaireCards());
        }

        if (callbackWeakReference != null && callbackWeakReference.get() != null) {
            int size = paginatedQuestionnaireLogic.getQuestionnaireCards() == null ? 0 : paginatedQuestionnaireLogic.getQuestionnaireCards().size();
            callbackWeakReference.get().onRequestHomeData(true, size);
        }

        recyclerView.setRefreshCompleted(paginatedQuestionnaireLogic.hasMore());
    }

    /**
     * Reports failure as (false, 0) to a reachable callback; the adapter, the loading flag and the
     * indicator are left unchanged.
     */
    public void notifyHomeDataError(WeakReference<IQuestionnaireModule.OnRequestHomeDataCallback> callbackWeakReference) {
        if (callbackWeakReference != null && callbackWeakReference.get() != null) {
            callbackWeakReference.get().onRequestHomeData(false, 0);
        }
    }

    public void onRefreshSuccess(IQuestionnaireLogic paginatedLogic) {
        if (adapter != null) {
            adapter.updateCards(paginatedLogic.getQuestionnaireCards());
        }
        // Clearing loading re-enables both gestures; the logic's hasMore() is passed to
        // setRefreshCompleted, while the failure paths pass true.
        loading = false;
        recyclerView.setRefreshCompleted(paginatedLogic.hasMore());
    }

    /**
     * Clears loading so the next gesture can retry, and ends the indicator with true.
     */
    public void onRefreshFailed() {
        loading = false;
        recyclerView.setRefreshCompleted(true);
    }

    public void onLoadMoreSuccess(IQuestionnaireLogic logic) {
        if (adapter != null) {
            adapter.updateCards(logic.getQuestionnaireCards());
        }
        loading = false;
        recyclerView.setRefreshCompleted(logic.hasMore());
    }

    public void onLoadMoreFailed() {
        loading = false;
        recyclerView.setRefreshCompleted(true);
    }

    /**
     * 页面销毁后不再持有逻辑（逻辑由模块的 releaseHomePage 释放）
     */
    public void destroy() {
        logic = null;
    }

    @Override
    public int getPositionById(long id) {
        // Once destroy has cleared the logic, this answers 0 for any id.
        return logic == null ? 0 : logic.getPositionById(id);
    }

    @Override
    public void refreshData() {
        if (logic != null) {
            logic.refreshData();
        }
    }

    @Override
    public View getHomePageView() {
        return this;
    }

    public HTRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return adapter;
    }

    /**
     * Returns null: this frame supplies only the recycler-view half of IQuestionnaireHomePageInfo,
     * so callers must use getRecyclerView and getRecyclerViewAdapter.
     */
    @Override
    public ListView getListView() {
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

}
