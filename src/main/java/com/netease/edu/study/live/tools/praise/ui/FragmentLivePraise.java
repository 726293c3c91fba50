/*
 * Fragment that hosts a single PraiseView. It inflates the praise layout, keeps the view, forwards
 * non-empty names to the view's start(), and stops the view when the fragment's view is destroyed.
 */
package com.netease.edu.study.live.tools.praise.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.FragmentLiveTool;
import com.netease.edu.study.live.tools.praise.ui.widget.PraiseView;

/**
 * Description : 点赞UI展示
 */

public class FragmentLivePraise extends FragmentLiveTool {

    /**
     * Stays null until onCreateView() has inflated the layout, so showPraise() before then does nothing.
     */
    private PraiseView praiseView;



    public static FragmentLivePraise newInstance() {

        // The arguments bundle stays empty; nothing shown here reads it.
        Bundle args = new Bundle();

        FragmentLivePraise fragment = new FragmentLivePraise();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        View root = inflater.inflate(R.layout.fragment_live_praise_tool, container, false);
        praiseView = (PraiseView) root.findViewById(R.id.praise_view);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stopping runs before super.onDestroyView(). It cancels the running animation and drops
        // pending start messages so none fire against a view that is being torn down.
        stopPraise();
        super.onDestroyView();
    }

    /**
     * Null or empty names are ignored, as are calls made before onCreateView().
     */
    public void showPraise(String praiseName) {
        if (!TextUtils.isEmpty(praiseName) && praiseView != null) {
            praiseView.start(praiseName);
        }
    }

    public void stopPraise() {
        if (praiseView != null) {
            praiseView.stop();
        }
    }
}
