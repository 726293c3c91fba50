/*
 * Plays or stops the frame animation set as the image in the constructor. Both methods cast the
 * current drawable, so it must still be that animation.
 */
package com.netease.edu.box.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.netease.edu.box.R;

/**
 * 音频播放中的音量跳动图标
 */
public class AudioVolumBox extends AppCompatImageView {

    public AudioVolumBox(Context context) {
        this(context, null);
    }

    public AudioVolumBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.edu_box_audio_volum_anim);
    }

    public void startAnim() {
        ((AnimationDrawable) getDrawable()).start();
    }

    /**
     * 停在第一帧
     */
    public void stopAnim() {
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        drawable.stop();
        // stop leaves the current frame showing, so the first frame is selected explicitly.
        drawable.selectDrawable(0);
    }
}
