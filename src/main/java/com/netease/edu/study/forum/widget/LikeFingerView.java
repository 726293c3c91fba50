/*
 * Like button that inflates a finger icon and a count. A click does not toggle anything itself: it
 * asks the listener for the opposite of the current like state. While the listener's request runs,
 * it should call startLikeAnimation, which blocks further clicks. It then calls stopLikeAnimation
 * and reports the outcome through setFingerLike and setNumber.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

/**
 * 点赞按钮：显示赞的状态和数目。点击时把想要的新状态交给监听者，由监听者发出请求，
 * 请求期间（startLikeAnimation 到 stopLikeAnimation）手指闪烁且不响应点击；结果由 setFingerLike、setNumber 显示
 */
public class LikeFingerView extends RelativeLayout implements View.OnClickListener {

    private ImageView fingerImage;
    private TextView numberView;
    /**
     * The state last shown by setFingerLike; a click requests its inverse.
     */
    private boolean liked;
    /**
     * True between startLikeAnimation and stopLikeAnimation, so a second click cannot start a
     * second request.
     */
    private boolean voting;
    private OnLikeChangedListener likeChangedListener;

    public LikeFingerView(Context context) {
        this(context, null);
    }

    public LikeFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_finger_plus_one, this);
        fingerImage = (ImageView) findViewById(R.id.item_vote_finger);
        numberView = (TextView) findViewById(R.id.item_vote_number);
        setOnClickListener(this);
        // Starts in the unliked look, so liked and the drawable agree before any data arrives.
        setFingerLike(false);
    }

    public void setOnLikeChangedListener(OnLikeChangedListener listener) {
        likeChangedListener = listener;
    }

    public void setFingerLike(boolean like) {
        liked = like;
        try {
            fingerImage.setImageDrawable(SkinManager.getInstance().getDrawable2(like ? "like_finger_highlight" : "like_finger_small_normal"));
        } catch (Resources.NotFoundException e) {
            NTLog.debug("LikeFingerView", e.getMessage());
        }
    }

    public void setNumber(int count) {
        numberView.setText(ForumUtil.formatCount(count));
    }

    public void startLikeAnimation() {
        voting = true;
        // Fades from 1.0 to 0.3 alpha over 400 ms and back, and repeats until stopLikeAnimation
        // clears it.
        Animation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        fingerImage.startAnimation(animation);
    }

    public void stopLikeAnimation() {
        voting = false;
        fingerImage.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        if (!voting && likeChangedListener != null) {
            likeChangedListener.onLikeChanged(!liked);
        }
    }

    public interface OnLikeChangedListener {
        void onLikeChanged(boolean hasLike);
    }
}
