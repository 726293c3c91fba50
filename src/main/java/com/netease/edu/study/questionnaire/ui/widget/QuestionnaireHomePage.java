/*
 * Wraps an inflated list layout as the ListView side of IQuestionnaireHomePageInfo. The
 * constructor stores the logic, inflates the layout into this frame, then looks up the list and
 * builds a QuestionnaireListAdapter from the same logic. Position lookups and refreshes are
 * forwarded to that logic, and the recycler-view getters return null because this page has no
 * recycler view.
 */
package com.netease.edu.study.questionnaire.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.logic.IQuestionnaireLogic;
import com.netease.edu.study.questionnaire.module.IQuestionnaireHomePageInfo;
import com.netease.edu.study.questionnaire.ui.adapter.QuestionnaireListAdapter;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

public class QuestionnaireHomePage extends FrameLayout implements IQuestionnaireHomePageInfo {

    /**
     * Created in initViews with the page's context and logic, and handed out through getAdapter.
     */
    private BaseAdapter adapter;

    private ListView listView;

    /**
     * Also passed to the adapter; getPositionById and refreshData check it for null before using
     * it.
     */
    private IQuestionnaireLogic logic;

    public QuestionnaireHomePage(Context context, IQuestionnaireLogic logic) {
        this(context, null, logic);
    }

    public QuestionnaireHomePage(Context context, AttributeSet attrs,
                                 IQuestionnaireLogic logic) {
        this(context, attrs, 0, logic);
    }

    public QuestionnaireHomePage(Context context, AttributeSet attrs, int defStyleAttr,
                                 IQuestionnaireLogic logic) {
        super(context, attrs, defStyleAttr);
        this.logic = logic;
        inflate(context, R.layout.layout_questionnaire_home_page, this);
        // Must follow inflate: the list view is looked up among the children that the inflate call
        // just added, so calling this earlier would leave listView null.
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new QuestionnaireListAdapter(getContext(), logic);
    }

    @Override
    public View getHomePageView() {
        return this;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    public HTRefreshRecyclerView getRecyclerView() {
        return null;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    public int getPositionById(long id) {
        // With null logic, every position reads as 0 and refreshData does nothing.
        return logic == null ? 0 : logic.getPositionById(id);
    }

    @Override
    public void refreshData() {

        if(logic!=null){
            logic.refreshData();
        }
    }
}
