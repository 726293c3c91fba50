/*
 * An audience avatar tile made of a head image, a round gradient progress ring, a video marker and
 * a name cut to four characters. bindAudience fills the avatar, the name and the marker without
 * touching the ring. setProgress turns a raw count into a ring percentage, and update() and
 * resetProgress set the ring back to 0. ViewModel has no members and is only stored.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.RoundProgressBar;
import com.netease.edu.study.live.R;
import com.netease.framework.box.IBox;
import com.netease.framework.log.NTLog;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.skinswitch.SkinManager;

/**
 * 观众头像框，包含头像View和进度View,以及视频标识，名字呈现都在这里面来
 *
 */

public class AudienceBox extends RelativeLayout implements IBox {

    private View videoTag;//头像视频标识

    private RoundProgressBar progressBar;//头像外的渐变进度条

    private HeadImageView imageView;//头像

    private TextView name;//名字

    private ViewModel viewModel;

    public AudienceBox(Context context) {
        this(context, null);
    }


    public AudienceBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudienceBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before initViews can find its children.
        inflate(context, R.layout.view_audience_box, this);
        initViews();
    }

    @Override
    public void bindViewModel(Object o) {
        setViewModel((ViewModel) o);

    }

    public class ViewModel {

    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        resetProgress();
    }

    private void initViews() {
        imageView = (HeadImageView) this.findViewById(R.id.image_view_audience_box);
        videoTag = this.findViewById(R.id.iv_video_tag);
        videoTag.setBackground(SkinManager.getInstance().getDrawable2("ic_avator_video_tag"));
        progressBar = (RoundProgressBar) this.findViewById(R.id.audience_box_round_Progress_Bar);

        progressBar.setStartColor(SkinManager.getInstance().getColor2("color_head_view_start"));
        progressBar.setEndColor(SkinManager.getInstance().getColor2("color_head_view_end"));
        progressBar.setCricleProgressColor(SkinManager.getInstance().getColor2("color_head_view_main"));

        // A max of 100 matches the percentage that calculateProgress returns.
        progressBar.setMax(100);

        name = (TextView) this.findViewById(R.id.audience_name);
        name.setTextColor(SkinManager.getInstance().getColor2("color_8891a7"));
        // Calling update() at the end starts the ring at 0.
        update();
    }

    public void setNameColor(int color) {
        name.setTextColor(color);
    }


    /**
     * 根据数值算出进度之后直接设置progress
     * @param count
     */
    public void setProgress(int count) {
        int percent = calculateProgress(count);
        progressBar.setProgress(percent);
    }

    public void resetProgress() {

        progressBar.setProgress(0);
    }

    /**
     * 绑定数据，头像和名字和是否显示小视频标签，progress不做修改
     *
     * @param uid        用于设置HeadView
     * @param headPath   显示的图片URL
     * @param name       头像下面显示的名字
     * @param mediaState 媒体状态
     */
    public void bindAudience(String uid, String headPath, String name, int mediaState) {
        // The avatar size comes from the live_avatar_max_size dimension, read through NimUIKit's
        // context and truncated to an int.
        imageView.loadAvatar(headPath, (int) NimUIKit.getContext().getResources().getDimension(R.dimen.live_avatar_max_size), uid);
        if (null == name) {
            NTLog.log("AudienceBox", "昵称为空");
            // A null name shows a single space.
            this.name.setText(" ");
            // In both branches the video marker shows only when mediaState is 2.
            videoTag.setVisibility(2 == mediaState ? View.VISIBLE : View.GONE);
        } else {
            // Names longer than four characters are cut to the first four, e.g. "abcdef" shows
            // "abcd"; substring counts UTF-16 units.
            if (name.length() <= 4) {
                this.name.setText(name);
            } else {
                this.name.setText(name.substring(0, 4));
            }
            //是否显示小视频标签
            if (2 == mediaState) {
                videoTag.setVisibility(View.VISIBLE);
            } else {
                videoTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据数值设置头像进度圆环
     * 一个进度圆环是8格，数值除以30之后每翻一倍多一格，最多8格
     *
     * @param count
     * @return 百分比进度
     */
    private int calculateProgress(int count) {
        // The loop counts how many halvings bring count/30 to zero. For example, 300 gives 10,
        // then 5, 2, 1, 0, so speed is 4 and the result is 50. Anything below 30, including
        // negative counts, gives 0. 7680 gives 256, which needs 9 steps and is capped at 8, giving
        // 100.
        count = count / 30;        //表示在有多少的进度
        long speed = 0;
        while (count > 0) {
            speed++;
            count = count / 2;
        }
        speed = speed <= 8 ? speed : 8;
        // Each of the 8 steps is worth 12.5 percent, truncated: speed 1 gives 12 and speed 3 gives
        // 37.
        return (int) (speed / 8.0 * 100);
    }
}
