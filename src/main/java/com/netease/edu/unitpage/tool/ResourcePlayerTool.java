/*
 * Hosts a player fragment inside the unit page. addPlayer asks the UnitPageInstance scope for a
 * fragment and, if it gets one, puts it in a new FrameLayout added to the root layout.
 * setFullScreen resizes that container, and releasePlayer removes the fragment and the container
 * and clears both fields so addPlayer can start over.
 */
package com.netease.edu.unitpage.tool;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.model.PlayerResourceInfo;
import com.netease.edu.unitpage.module.UnitPageInstance;

/**
 * 单元页的资源播放器：向作用域要按资源信息构建的播放器（作用域可不提供），放进页面根布局的容器中
 */
public class ResourcePlayerTool {

    private Context context;
    private RelativeLayout rootView;
    private FragmentManager fragmentManager;
    private FrameLayout container;
    private Fragment playerFragment;

    public ResourcePlayerTool(Context context, RelativeLayout rootView, FragmentManager fragmentManager) {
        this.context = context;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
    }

    public void addPlayer() {
        // Calls do nothing while a player exists; if the scope returns null nothing is added, and
        // the next call asks the scope again.
        if (playerFragment == null) {
            playerFragment = UnitPageInstance.getInstance().getScope().getPlayerFrame(new PlayerResourceInfo(), null);
            if (playerFragment != null) {
                container = new FrameLayout(context);
                // The container needs this fixed id before the transaction, because replace()
                // finds its target view by id.
                container.setId(R.id.unit_page_resource_player);
                rootView.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                fragmentManager.beginTransaction().replace(R.id.unit_page_resource_player, playerFragment).commit();
            }
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (container != null) {
            container.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The height is changed in place on the existing LayoutParams, so a layout pass has to
            // be requested explicitly.
            container.requestLayout();
        }
    }

    public void releasePlayer() {
        if (playerFragment != null) {
            fragmentManager.beginTransaction().remove(playerFragment).commit();
            rootView.removeView(container);
            playerFragment = null;
            container = null;
        }
    }
}
