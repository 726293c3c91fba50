/*
 * Renders a like button made of a thumb image, a vote count and a floating "+1" label. A click
 * flips the liked state, swaps the thumb drawable and moves the shown count by one. On a like it
 * also plays the label animation. It then reports the new state along with the position stored
 * under the R.id.tag_two view tag. After one handled click, further clicks are ignored until
 * setVoteNumber is called again.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

public class FingerPlusOneView extends RelativeLayout implements View.OnClickListener {

    /**
     * Current state: toggled by onClick and overwritten by updateFingerState and setFingerLike.
     */
    private boolean liked = false;

    /**
     * Gate for onClick: cleared after a handled click and set again by initView and setVoteNumber.
     */
    private boolean clickable = true;

    private ImageView fingerImage;

    private TextView voteNumberView;

    private TextView plusOneView;

    private Animation plusOneAnimation;

    private Context context;
    private OnFingerPlusOneChange changeListener;

    public FingerPlusOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public FingerPlusOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FingerPlusOneView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and colors the "+1" label from the skin. A missing skin
     * color is only logged, and the layout's color stays.
     */
    private void initView() {
        inflate(context, R.layout.view_finger_plus_one, this);
        clickable = true;
        fingerImage = (ImageView) findViewById(R.id.item_vote_finger);
        voteNumberView = (TextView) findViewById(R.id.item_vote_number);
        plusOneView = (TextView) findViewById(R.id.item_vote_plus_one);
        try {
            plusOneView.setTextColor(SkinManager.getInstance().getColor2("color_2cc17b"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("FingerPlusOneView", e.getMessage());
        }
        setOnClickListener(this);
    }

    /**
     * Also sets clickable again, even when called from the increase and decrease helpers inside
     * onClick, which is why onClick clears the flag only at its end.
     */
    public void setVoteNumber(int count) {
        clickable = true;
        String str = ForumUtil.formatCount(count);
        voteNumberView.setText(str);
    }

    /**
     * Counts from the displayed text, so it works only while that text is a plain integer.
     * Otherwise the parse fails and is logged, and the count stays as shown.
     */
    private void increaseVoteNumber() {
        try {
            String valueOfString = null;
            if (voteNumberView.getText() != null) {
                valueOfString = voteNumberView.getText().toString();
                int voteNumber = Integer.parseInt(valueOfString);
                setVoteNumber(++voteNumber);
            }
        } catch (NumberFormatException e) {
            NTLog.error("FingerPlusOneView", e.getMessage());
        }
    }

    private void decreaseVoteNumber() {
        try {
            String valueOfString = null;
            if (voteNumberView.getText() != null) {
                valueOfString = voteNumberView.getText().toString();
                int voteNumber = Integer.parseInt(valueOfString);
                // Clamps at zero: "0" becomes -1 and is shown as 0.
                setVoteNumber(--voteNumber < 0 ? 0 : voteNumber);
            }
        } catch (NumberFormatException e) {
            NTLog.error("FingerPlusOneView", e.getMessage());
        }
    }

    public void setFingerImage(String colorTag) {
        try {
            fingerImage.setImageDrawable(SkinManager.getInstance().getDrawable2(colorTag));
        } catch (Resources.NotFoundException e) {
            NTLog.debug("FingerPlusOneView", e.getMessage());
        }
    }

    public void setFingerImage(int resId) {
        fingerImage.setImageResource(resId);
    }

    /**
     * When finishCourseAndUnits is true, it selects fixed disabled drawables from resources.
     * Otherwise it uses skin drawables named by tag, as setFingerLike does. It does not change
     * clickable.
     */
    public void updateFingerState(boolean like, boolean finishCourseAndUnits) {
        liked = like;
        if (finishCourseAndUnits) {
            if (liked) {
                setFingerImage(R.drawable.vote_press_disable_icon);
            } else {
                setFingerImage(R.drawable.vote_disable_icon);
            }
        } else {
            if (liked) {
                setFingerImage("like_finger_highlight");
            } else {
                setFingerImage("like_finger_small_normal");
            }
        }
    }

    public void setFingerLike(boolean like) {
        liked = like;
        if (liked) {
            setFingerImage("like_finger_highlight");
        } else {
            setFingerImage("like_finger_small_normal");
        }
    }

    /**
     * Only true has an effect; false leaves the current drawable in place.
     */
    public void setFingerDisable(boolean disableStatus) {
        if(disableStatus) {
            setFingerImage(R.drawable.vote_disable_icon);
        }
    }

    /**
     * Loads the animation once and reuses it. The listener hides the label again when the
     * animation ends, so the label is visible only while animating.
     */
    public void playPlusOneAnimation() {
        if (plusOneAnimation == null) {
            plusOneAnimation = AnimationUtils.loadAnimation(context, R.anim.vote_plus_one);
            plusOneAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    plusOneView.setVisibility(View.INVISIBLE);
                }
            });
        }
        plusOneView.setVisibility(View.VISIBLE);
        plusOneView.startAnimation(plusOneAnimation);
    }

    @Override
    public void onClick(View view) {
        if (clickable) {
            liked = !liked;
            setFingerLike(liked);
            if (liked) {
                increaseVoteNumber();
                playPlusOneAnimation();
            } else {
                decreaseVoteNumber();
            }
            if (changeListener != null) {
                Object tag = getTag(R.id.tag_two);
                // Without a tag, the method returns here before clickable is cleared, so the view
                // stays clickable. A tag that is not an Integer throws ClassCastException at the
                // cast below.
                if (tag == null) {
                    return;
                }
                int position = (Integer) tag;
                changeListener.onVoteChanged(liked, position);
            }
            clickable = false;
        }
    }

    public void setOnFingerPlusOneChangeListener(OnFingerPlusOneChange changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnFingerPlusOneChange {
        void onVoteChanged(boolean liked, int position);
    }
}
