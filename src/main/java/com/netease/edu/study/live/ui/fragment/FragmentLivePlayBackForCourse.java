/*
 * Shows a skinned prompt with a "watch playback" button for a course live. newInstance passes the
 * live id in the fragment arguments. The id is looked up in LiveInstance's launch config to decide
 * whether the button is visible. Tapping the button asks the parent FragmentLive's logic to start
 * playback and then finishes the host activity.
 */
package com.netease.edu.study.live.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

public class FragmentLivePlayBackForCourse extends FragmentBase implements View.OnClickListener {
    /**
     * The same key names the live id in the arguments bundle and in the saved-state bundle read in
     * onActivityCreated.
     */
    private static final String KEY_LIVE_ID = "FragmentLivePlayBackForCourse";

    private long liveId;

    public static FragmentLivePlayBackForCourse newInstance(long liveId) {
        FragmentLivePlayBackForCourse fragmentLivePlayBackForCourse = new FragmentLivePlayBackForCourse();
        Bundle args = new Bundle();
        args.putLong(KEY_LIVE_ID, liveId);
        fragmentLivePlayBackForCourse.setArguments(args);
        return fragmentLivePlayBackForCourse;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater aLayoutInflater, @Nullable ViewGroup aContainer, @Nullable Bundle aSavedInstanceState) {
        View v = aLayoutInflater.inflate(R.layout.fragment_live_play_back_for_course, aContainer, false);
        ImageView logo = (ImageView) v.findViewById(R.id.pic_logo);
        TextView tip = (TextView) v.findViewById(R.id.play_back_tip);
        TextView btn = (TextView) v.findViewById(R.id.click_for_playback_btn);
        logo.setImageDrawable(SkinManager.getInstance().getDrawable2("live_avator_normal"));
        tip.setTextColor(SkinManager.getInstance().getColor2("color_play_back_course_tip_text"));

        btn.setText(R.string.live_watch_playback);
        btn.setOnClickListener(this);

        btn.setTextColor(SkinManager.getInstance().getColor2("color_play_back_course_check_btn_text"));
        btn.setBackgroundDrawable(SkinManager.getInstance().getDrawable2("bg_btn_green_filled"));
        btn.setPadding(Util.dpToPx(getContext(), 30), Util.dpToPx(getContext(), 12), Util.dpToPx(getContext(), 30), Util.dpToPx(getContext(), 12));

        // Without arguments, liveId keeps its default of 0 for the config lookup below.
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong(KEY_LIVE_ID);
        }
        LiveLaunchConfig liveCacheVo = LiveInstance.getInstance().getLaunchConfig(liveId);
        // If no launch config exists for this id, the button is shown; otherwise its visibility
        // follows canWatchPlayback().
        if (liveCacheVo == null || liveCacheVo.canWatchPlayback()) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.click_for_playback_btn) {
            NTLog.log("FragmentLivePlayBackForCourse", "点击观看回放");
            // The parent must be a FragmentLive with non-null logic, and the fragment must still
            // be attached to an activity; if any check fails, the click does nothing.
            if (this.getParentFragment() instanceof FragmentLive && ((FragmentLive) this.getParentFragment()).getLiveLogic() != null && getActivity() != null) {
                ((FragmentLive) this.getParentFragment()).getLiveLogic().startPlayback();
                // The activity is finished only after playback has been requested.
                getActivity().finish();
            }

        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);
        // When state was restored, liveId is read from it; getLong returns 0 if the key is absent.
        if (null != aSavedInstanceState) {
            this.liveId = aSavedInstanceState.getLong(KEY_LIVE_ID);
        }
    }
}
