/*
 * Player screen whose content is a discussion page: the fragment supplied by the player config
 * fills the sub-fragment container, and the base loading view is hidden. It uses whatever lesson
 * group is held under the launch lesson key, and closing finishes the activity. onDestroy drops
 * the group from PlayerDataManager after the base has completed it.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerGeneral;
import com.netease.edu.study.player.data.PlayerDataManager;

public class FragmentPlayerDiscuss extends FragmentPlayerBase {

    public static FragmentPlayerBase newInstance(Bundle params) {
        FragmentPlayerDiscuss fragment = new FragmentPlayerDiscuss();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerGeneral(getLessonGroup());
    }

    @Override
    protected void onCloseRequested() {
        getActivity().finish();
    }

    @Override
    protected void onExtraRequested() {
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null){
            // Takes a group of any type under the lesson key with no type check; missing launch
            // data leaves dataGroup null.
            dataGroup = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    @Override
    protected String getLocalPath() {
        // An empty path makes isLocalResourceReady return false without asking for storage.
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Needs a non-null dataGroup, whose length is passed to the factory. replace under the tag
        // "Discuss" removes any fragment already in the container.
        Fragment postInstance = PlayerInstance.getInstance().getPlayerConfig().newFragmentPostDetailInstance(dataGroup.getLength());
        getChildFragmentManager().beginTransaction().replace(R.id.sub_fragment_container, postInstance, "Discuss").commit();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (launchData != null){
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

}
