/*
 * Shows queued praise names one at a time over the live view. start() queues a name and, when the
 * animator is idle, posts a message whose handler starts a 2000 ms alpha animation. When each
 * animation starts, the image, text and container appear, and the name is taken off the queue.
 * When it ends, the next queued name is chained through startNext(), or the container is hidden
 * once the queue is empty. stop() cancels the animator and drops the handler.
 */
package com.netease.edu.study.live.tools.praise.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PraiseView extends LinearLayout implements NoProguard{

    private Handler mHandler;

    private ImageView mAnimImage;
    private AnimationDrawable mAnimDrawable;

    private LinearLayout mContainer;

    private TextView name;


    /**
     * New names are inserted at index 0 and read from the last index, so names come out first-in
     * first-out. For example, queuing C then D during a running animation gives [D, C], and C is
     * shown next.
     */
    private List<String> names = Collections.synchronizedList(new ArrayList<String>());

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PraiseView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public PraiseView(Context context){
        super(context);
        init(context);
    }

    private void init(Context context){
        // Created without a Looper argument, the handler is bound to the thread that builds the
        // view. animator.start() therefore runs in a later message-loop pass, not inside the
        // caller.
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                animator.start();
            }
        };

        LayoutInflater.from(context).inflate(R.layout.fragment_live_praise_view, this);

        mAnimImage = (ImageView) findViewById(R.id.praise_image);
        mAnimDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.praise_anim);
        mAnimImage.setBackgroundDrawable(mAnimDrawable);

        mContainer = (LinearLayout) findViewById(R.id.praise_container);
        mContainer.setBackgroundColor(Color.parseColor("#66000000"));

        name = (TextView) findViewById(R.id.praise_tips);

        // The six values are evenly spaced keyframes, so over 2000 ms the text fades from 0.2 to 1
        // in the first 400 ms and stays fully opaque for the remaining 1600 ms.
        animator = ObjectAnimator.ofFloat(name, "alpha", new float[]{0.2f, 1f, 1f, 1f, 1f, 1f});
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator outerAnimator) {
                mAnimImage.setVisibility(View.VISIBLE);
                // Reads the oldest queued name and removes it only after the banner is set up. The
                // text therefore always matches the name taken off the queue.
                name.setText(ResourcesUtils.getFormattedString(R.string.live_praise_format, new Object[]{names.get(names.size() - 1)}));
                name.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);

                mAnimDrawable.start();
                names.remove(names.size() - 1);
            }

            @Override
            public void onAnimationEnd(Animator outerAnimator) {
                name.setVisibility(View.GONE);
                mAnimImage.setVisibility(View.GONE);
                // More names are waiting, so the animation is restarted right away without hiding
                // the container.
                if (!names.isEmpty()) {
                    startNext(names.get(names.size() - 1));
                } else {
                    mContainer.setBackgroundColor(Color.parseColor("#66000000"));
                    mContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mAnimImage.setVisibility(View.GONE);
        name.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);

        animator.setDuration(2000);
    }

    ObjectAnimator animator;
    /**
     * While an animation is started or running, the name is only queued; onAnimationEnd picks it
     * up later.
     */
    public void start(String name){
        if (!animator.isRunning() && !animator.isStarted()) {
            names.add(0, name);
            mHandler.sendEmptyMessage(0);
        } else {
            names.add(0, name);
        }
    }

    public void stop(){
        if(animator != null){
            animator.cancel();
        }
        if(mHandler != null){
            // Removing all messages keeps an already-posted start from running after stop().
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void startNext(String name){
        // The text set here is replaced in onAnimationStart with the same name, because that name
        // is still last in the queue until then.
        this.name.setText(ResourcesUtils.getFormattedString(R.string.live_praise_format, new Object[]{name}));
        animator.cancel();
        mHandler.sendEmptyMessage(0);
    }

}
