/*
 * Shows the playback screen for a finished live room: a central playback control sized to 16:9 of
 * the screen width, plus the room's time range, speaker and school, audience count, description
 * and cover image. The logic object comes from the parent FragmentLive and is fetched when the
 * view is created. onViewCreated looks up the child views and then bindLiveInfo fills them from
 * liveLogic.getRoom(). A playback click calls startPlayback on that logic. onDestroyView drops the
 * logic reference and clears pending handler messages, so the next onCreateView fetches the logic
 * again.
 */
package com.netease.edu.study.live.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.logic.ILiveLogic;
import com.netease.edu.study.live.ui.widget.CentralView;
import com.netease.edu.study.live.util.Util;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.skinswitch.SkinManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FragmentLivePlayBack extends FragmentBase {

    private CentralView centralView;

    private ImageView coverImage;

    private TextView liveTime;           //直播开课时间

    private TextView liveTimeSpeaker;   //主讲人和学校

    private TextView liveAudienceCount; //上课人数

    private TextView liveDescription;   //简介

    private TextView liveDescriptionTip; //简介提示:简介为空时设置为GONE状态

    private ILiveLogic liveLogic; //UI和数据的连接桥梁

    private View rootView; // 根View容器


    /**
     * Computed once, when the class loads, from the screen width at that moment, so it does not
     * follow later width changes; e.g. a 1080 px width gives 1080 * 9 / 16 = 607, because integer
     * division drops the .5.
     */
    private static final int videoHeight = PlatformUtil.getScreenWidth(BaseApplication.getInstance()) * 9 / 16;

    public static FragmentLivePlayBack newInstance() {
        return new FragmentLivePlayBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater aLayoutInflater, @Nullable ViewGroup aContainer, @Nullable Bundle aSavedInstanceState) {
        // liveLogic is null on the first creation and again after onDestroyView cleared it, so a
        // re-created view always fetches it again from the parent.
        if (null == liveLogic) {
            initLogic();
        }
        this.layoutInflater = aLayoutInflater;
        rootView = aLayoutInflater.inflate(R.layout.fragment_live_play_back, aContainer, false);
        return rootView;
    }

    @Override
    public void initLogic() {
        // If the parent is not a FragmentLive, liveLogic stays null and bindLiveInfo only sizes
        // the central view, leaving every text as the layout defines it.
        if (this.getParentFragment() instanceof FragmentLive) {
            liveLogic = ((FragmentLive) this.getParentFragment()).getLiveLogic();
        }
    }

    @Override
    public void onViewCreated(View aView, @Nullable Bundle aSavedInstanceState) {
        super.onViewCreated(aView, aSavedInstanceState);
        // rootView is the view returned by onCreateView, so it is the same view as aView.
        centralView = (CentralView) rootView.findViewById(R.id.central_view);
        coverImage = (ImageView) rootView.findViewById(R.id.cover_image);
        liveTime = (TextView) rootView.findViewById(R.id.live_time);
        liveTimeSpeaker = (TextView) rootView.findViewById(R.id.live_time_speaker);
        liveAudienceCount = (TextView) rootView.findViewById(R.id.live_audience_count);
        liveDescription = (TextView) rootView.findViewById(R.id.live_description);
        liveDescriptionTip = (TextView) rootView.findViewById(R.id.live_description_tip);
        bindLiveInfo();
    }

    private void bindLiveInfo() {

        // Sizing is applied even without a room; the playback listener and all texts need a room.
        centralView.showOnlyPlayback();
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        centralView.setLayoutParams(cParams);

        if (liveLogic != null && liveLogic.getRoom() != null) {
            centralView.setOnClickListener(new CentralView.OnClickListener() {
                @Override
                public void onSubscribeClick() {
                    //不做订阅处理默认无操作
                }

                @Override
                public void onPlaybackClick() {
                    // liveLogic is cleared in onDestroyView(), so a click after that does nothing.
                    if (liveLogic != null) {
                        liveLogic.startPlayback();
                    }
                }
            });

            liveTime.setText(Util.formatTimeRange(liveLogic.getRoom().getGmtStartTime(), liveLogic.getRoom().getGmtEndTime()));

            StringBuilder stringBuilder = new StringBuilder();
            // An empty speaker name falls back to the nickname; a non-empty school is appended
            // after one space, e.g. "Name School".
            if (!TextUtils.isEmpty(liveLogic.getRoom().getSpeakerName())) {
                stringBuilder.append(liveLogic.getRoom().getSpeakerName());
            } else {
                stringBuilder.append(liveLogic.getRoom().getSpeakerNickName());
            }

            if (!TextUtils.isEmpty(liveLogic.getRoom().getSpeakerSchool())) {
                stringBuilder.append(" ").append(liveLogic.getRoom().getSpeakerSchool());
            }

            liveTimeSpeaker.setText(stringBuilder.toString());

            // The count is turned into a String first, because TextView.setText(int) would treat
            // the number as a resource id.
            liveAudienceCount.setText(liveLogic.getRoom().getCurMemberNum() + "");

            if (!TextUtils.isEmpty(liveLogic.getRoom().getDescription())) {
                liveDescription.setText(liveLogic.getRoom().getDescription());
            } else {
                // An empty description hides both the tip and the text instead of showing an empty
                // block.
                liveDescriptionTip.setVisibility(View.GONE);
                liveDescription.setVisibility(View.GONE);
            }
            //加载默认图片
            coverImage.setImageDrawable(SkinManager.getInstance().getDrawable2("pic_live_cover_default"));
            // The skin's default cover set just above stays in place unless loading completes; a
            // failed or cancelled load leaves it unchanged.
            StudyImageLoaderUtil.getInstance().loadImage(liveLogic.getRoom().getRoomCoverImgUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap is passed through ImageUtil.createDisplayBitmap, and the
                    // result is shown only if it is non-null and not yet recycled.
                    Bitmap new_bitmap = ImageUtil.createDisplayBitmap(bitmap, getContext());
                    if (new_bitmap != null && !new_bitmap.isRecycled()) {
                        coverImage.setImageBitmap(new_bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the logic first makes any later playback click a no-op, and removing the
        // handler's messages keeps queued work from running once the view is gone.
        this.liveLogic = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

}
