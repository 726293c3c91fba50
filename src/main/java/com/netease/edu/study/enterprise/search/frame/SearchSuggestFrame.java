/*
 * Shows keyword suggestions as a list inside a LinearLayout that can be declared in a layout. The
 * constructors inflate its own layout, attach a SearchSuggestionAdapter and fetch an
 * ISearchSuggestLogic from the hosting context. ActivitySearch calls refreshSuggestions when
 * suggestions are ready, which copies the logic's items and keyword into the adapter. Tapping a
 * row opens the course detail for that suggestion through the SearchInstance scope.
 */
package com.netease.edu.study.enterprise.search.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.search.adapter.SearchSuggestionAdapter;
import com.netease.edu.study.enterprise.search.logic.ISearchLogicProvider;
import com.netease.edu.study.enterprise.search.logic.ISearchSuggestLogic;
import com.netease.edu.study.enterprise.search.model.ISearchSuggestItem;
import com.netease.edu.study.enterprise.search.module.SearchInstance;
import com.netease.framework.annotation.Nullable;
import com.netease.framework.frame.IFrame;

public class SearchSuggestFrame extends LinearLayout implements IFrame {

    private ListView suggestList;
    private SearchSuggestionAdapter adapter;
    private ISearchSuggestLogic suggestLogic;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs however the view
     * is created.
     */
    public SearchSuggestFrame(Context context) {
        this(context, null);
    }

    public SearchSuggestFrame(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestFrame(final Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates straight into this layout, so the list becomes a child of the frame.
        LayoutInflater.from(getContext()).inflate(R.layout.frame_search_suggest, this);
        suggestList = (ListView) findViewById(R.id.search_suggestion_list);
        adapter = new SearchSuggestionAdapter(getContext());
        suggestList.setAdapter(adapter);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the tag_obj_one tag on the row's suggest_text view. Rows
                // without that tag do nothing when tapped.
                View textView = view.findViewById(R.id.suggest_text);
                ISearchSuggestItem item = (ISearchSuggestItem) textView.getTag(R.id.tag_obj_one);
                if (item != null) {
                    // The suggestion's id and column term id are passed to the course detail
                    // module.
                    SearchInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(
                            getContext(), item.getId(),item.getColumnTermId());
                }
            }
        });

        // The logic is fetched once at construction. If the context is not an ISearchLogicProvider
        // it stays null.
        if (getContext() != null && getContext() instanceof ISearchLogicProvider) {
            suggestLogic = ((ISearchLogicProvider) getContext()).getSuggestLogic();
        }
    }

    public void refreshSuggestions() {
        // Replaces the adapter's contents with the current items and keyword, so each call shows
        // only the latest suggestions.
        adapter.setSuggestions(suggestLogic.getSuggestItems(), suggestLogic.getKeyword());
    }

}
