/*
 * Shows a tappable "load more" footer for a home page column and asks the command container to
 * load that column's next page. The view model holds a state of 0 (text shown) or 1 (progress
 * shown), the column key and a pagination query. onClick moves state 0 to 1 and redraws through
 * update, and loadNextPage advances the query's page and puts the state back to 0. update also
 * picks padding and background by whether the column key is a project key.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.model.homepage.CustomColumnModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.DensityUtils;

public class HomeLoadMoreBox extends RelativeLayout implements View.OnClickListener, IBox2
{
    private TextView loadingText;

    private IHomePageCommandContainer commandContainer;
    private ProgressBar progressBar;

    /**
     * Null until bindViewModel or setViewModel is called; update and onClick do nothing while it
     * is null.
     */
    private ViewModel viewModel;

    @Override
    public void bindCommandContainer(ICommandContainer container)
    {
        setCommandContainer((IHomePageCommandContainer) container);
    }

    @Override
    public void bindViewModel(Object data)
    {
        setViewModel((ViewModel) data);
    }

    public HomeLoadMoreBox(Context context)
    {
        this(context, null, 0);
    }

    public HomeLoadMoreBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Inflates before initViews because the lookups there need the children of this layout.
        inflate(context, R.layout.box_home_load_more, this);

        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public static final class ViewModel implements IHomeItemViewModel
    {

        /**
         * 0 shows the text and 1 shows the progress bar; no other value is set in this class.
         */
        private int state;
        private PaginationBaseMobQuery query;
        private String columnKey;

        public ViewModel(String columnKey, PaginationBaseMobQuery query)
        {
            setState(0);
            this.query = query;
            this.columnKey = columnKey;
        }


        public void setState(int state)
        {
            this.state = state;
        }

        public int getPageIndex()
        {
            // With no query the page index reads as 0.
            return query == null ? 0 : query.getPageIndex();
        }

        /**
         * Moves the query one page on, for example from 2 to 3, and resets the footer to the text
         * state; with no query neither happens.
         */
        public void loadNextPage()
        {
            if (query != null)
            {
                query.setPageIndex(query.getPageIndex() + 1);

                this.state = 0;
            }
        }

        @Override
        public boolean equals(Object object)
        {
            // Returns false for every argument, the same instance included, so an equality check
            // never matches two of these view models.
            return false;
        }

        public boolean canLoadMore()
        {
            return query !=null ? query.canLoadMore() : false;
        }

        public String getColumnKey()
        {
            return columnKey;
        }
    }


    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void update()
    {
        if (viewModel != null)
        {
            if (viewModel.state == 1)
            {
                loadingText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            // A project column gets no padding and the bg4 background; any other column gets 20 dp
            // of padding and bg2.
            if (CustomColumnModel.isProjectKey(viewModel.getColumnKey()))
            {
                updatePadding(0);
                setBackgroundResource(R.color.bg4);
            }
            else
            {
                updatePadding(DensityUtils.dpToPx(20));
                setBackgroundResource(R.color.bg2);
            }
        }
    }

    private void updatePadding(int padding)
    {
        if (progressBar.getLayoutParams() != null)
        {
            // Padding 0 gives the text 0 top and 10 dp bottom padding and the progress bar no top
            // margin; padding 20 dp gives the text 5 dp top and 20 dp bottom and the progress bar
            // a 20 dp top margin. Nothing changes while the progress bar has no layout params.
            loadingText.setPadding(0, (padding == 0 ? padding : DensityUtils.dpToPx(5)), 0, (padding == 0 ? DensityUtils.dpToPx(10) : padding));
            ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).setMargins(0, padding, 0, 0);
        }
    }

    private void initViews()
    {
        loadingText = (TextView) findViewById(R.id.tv_loading_text);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (viewModel != null)
        {
            // Only the idle state switches to progress, so a second tap while loading leaves the
            // view as it is.
            if (viewModel.state == 0)
            {
                viewModel.setState(1);

                update();
            }

            if (commandContainer != null)
            {
                commandContainer.loadMore(viewModel.getColumnKey());
            }
        }
    }

    public void setCommandContainer(IHomePageCommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
    }
}
