/*
 * Contract for pre-play checks: a presenter that reports through a boolean callback whether
 * playback may start, plus hooks for load start and retry.
 */
package com.netease.edu.study.player.util;

/**
 * 播放资源检查：播放前检查网络、本地文件与资源地址，通过后才开始播放
 */
public interface IPlayResourceContract {

    interface CheckBeforePlayListener {
        void onCheckResult(boolean canPlay);
    }

    interface IPlayResourcePresenter {

        void checkBeforePlay(CheckBeforePlayListener listener);

        void onLoadStart();

        /**
         * 返回是否开始重试
         */
        boolean onRetryClick();
    }
}
