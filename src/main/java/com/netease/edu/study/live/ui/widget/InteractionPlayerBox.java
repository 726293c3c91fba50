/*
 * A video tile for one interaction member, holding a surface renderer and a name label. update
 * reads the bound ViewModel to decide three things: whether to attach this renderer to the playing
 * stream through MicHelper, whether to draw the highlight border, and which name to show.
 * micStarted records that setupRender has already run for the present member, so repeated updates
 * do not set it up again; it is cleared only when the member goes away. Visibility set on the box
 * is copied onto the renderer.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.model.InteractionMember;
import com.netease.edu.study.live.tools.interaction.MicHelper;
import com.netease.framework.box.IBox;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

public class InteractionPlayerBox extends FrameLayout implements IBox {
    private AVChatSurfaceViewRenderer videoRenderer;
    private TextView nameView;
    /**
     * True once setupRender has run for the present member; cleared only when the member becomes
     * null.
     */
    private boolean micStarted = false;

    ViewModel viewModel;

    public InteractionPlayerBox(@NonNull Context context) {
        super(context);
        initView();
    }

    public InteractionPlayerBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InteractionPlayerBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_interaction_player, this);
        videoRenderer = (AVChatSurfaceViewRenderer) findViewById(R.id.video_render);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object object) {
        this.setViewModel((ViewModel) object);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A ViewModel must be bound through bindViewModel or setViewModel before update is called.
        String playingAccid = viewModel.playingAccid;
        InteractionMember member = viewModel.getMember();
        // The tile counts as current when its playing accid equals the model's currentAccid; a
        // null playing accid is never current.
        boolean isCurrent = playingAccid != null && playingAccid.equals(viewModel.currentAccid);

        // When the mic is disabled, micStarted keeps its value unless the member has left.
        if (viewModel.isMicEnabled() || member == null) {//麦已打开，或成员已离开
            if (member != null && !micStarted) {//如果成员数据有了，并且麦没启动，就启动麦
                // With the mic on and a member present, the first update calls setupRender and
                // later ones skip it. It can only run again after an update sees a null member and
                // then a later one sees a member again.
                MicHelper.getInstance().setupRender(playingAccid, videoRenderer, isCurrent);
                micStarted = true;
            } else if (member == null && micStarted) {//如果成员没数据了，麦已启动，重置启动标记
                micStarted = false;
            }
        }

        // Only the current tile gets the border drawable; every other tile has its background
        // cleared.
        if (isCurrent) {
            this.setBackgroundResource(R.drawable.shape_live_player_border);
        } else {
            this.setBackground(null);
        }

        // A missing member or an empty nickname hides the label rather than showing it blank.
        String nickname = member == null ? null : member.getNickname();

        if (!TextUtils.isEmpty(nickname)) {
            nameView.setVisibility(VISIBLE);
            nameView.setText(nickname);
        } else {
            nameView.setVisibility(GONE);
        }
    }

    /**
     * Visibility is passed to the renderer explicitly, so hiding the box also sets the renderer's
     * own visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        videoRenderer.setVisibility(visibility);
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public static class ViewModel {
        private String playingAccid;
        private InteractionMember member;
        private boolean micEnabled;

        String accid;
        /**
         * update compares currentAccid with playingAccid to choose the highlight border.
         */
        String currentAccid;

        public ViewModel(String accid, String currentAccid) {
            this.accid = accid;
            this.currentAccid = currentAccid;
        }

        public String getPlayingAccid() {
            return playingAccid;
        }

        public void setPlayingAccid(String playingAccid) {
            this.playingAccid = playingAccid;
        }

        InteractionMember getMember() {
            return member;
        }

        public void setMember(InteractionMember member) {
            this.member = member;
        }

        public boolean isMicEnabled() {
            return micEnabled;
        }

        public void setMicEnabled(boolean micEnabled) {
            this.micEnabled = micEnabled;
        }

        /**
         * Clears the member and the stream but keeps micEnabled, so a reset model is idle only if
         * the mic is also off.
         */
        public void reset() {
            this.setMember(null);
            this.setPlayingAccid(null);
        }

        /**
         * Idle means no member and the mic off; either one on its own keeps the tile in use.
         */
        public boolean isIdle() {
            return member == null && !micEnabled;
        }
    }
}
