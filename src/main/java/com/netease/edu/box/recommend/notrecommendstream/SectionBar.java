/*
 * Section header with a title and an optional load-more link. The host binds a model and a command
 * container, then update copies the title and toggles the link. A tap on the link runs the
 * container's load-more command if one is set.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.TextViewUtils;

/**
 * box for recommend
 */
public class SectionBar extends RelativeLayout implements
        View.OnClickListener, IBox2<SectionBar.ViewModel, SectionBar.CommandContainer>,
        NoProguard {

    private TextView vTitle;
    private TextView vLoadMore;
    private ImageView vICon;
    /**
     * Used by initView to inflate, so the constructor must assign it before calling initView.
     */
    private Context mContext;

    private ViewModel mViewModel;
    private CommandContainer mCommandContainer;

    public SectionBar(final Context context) {
        this(context, null);
    }

    public SectionBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.edu_box_horizontal_title, this);
        vTitle = (TextView) findViewById(R.id.title_text);
        vLoadMore = (TextView) findViewById(R.id.load_more);
        // The listener is attached once at construction; whether a tap does anything depends on
        // the container bound later.
        vLoadMore.setOnClickListener(this);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        if (null != mViewModel) {
            TextViewUtils.setText(vTitle, mViewModel.title);
            if (mViewModel.showLoadMore) {
                vLoadMore.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the link's space in the layout, so the title does not shift when
                // the link is hidden.
                vLoadMore.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void bindCommandContainer(CommandContainer commands) {
        mCommandContainer = commands;
    }

    @Override
    public void onClick(View v) {
        // Only the load-more view uses this listener; the check ignores any other source.
        if (v == vLoadMore) {
            if (mCommandContainer != null && mCommandContainer.getLoadMoreCommand() != null) {
                mCommandContainer.getLoadMoreCommand().execute();
            }
        }
    }

    /**
     * The fields are package-private with no setters, so only code in this package can fill them;
     * showLoadMore defaults to false, which hides the link.
     */
    public static class ViewModel implements IViewModel {
        String title;
        boolean showLoadMore;

    }

    /**
     * 各项命令
     */
    public static class CommandContainer implements ICommandContainer {
        private ICommand loadMoreCommand;

        public ICommand getLoadMoreCommand() {
            return loadMoreCommand;
        }
    }


}
