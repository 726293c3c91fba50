/*
 * Declares the control surface of a media player: play, pause, resume, reset, stop, seek, volume
 * and release, plus queries for position, duration, URL and state. PlayerStatus maps each state to
 * a fixed int code, and PlayerCallback reports status changes and completion.
 */
package com.netease.edu.unitpage.scope;

public interface IUnitPlayerController {

    public enum PlayerStatus {
        idea(0), error(4), play(1), pause(2), loading(3),stop_background(5),stop(6);

        PlayerStatus(int type) {
            mType = type;
        }

        private int mType;

        /**
         * Searches linearly by code, not by ordinal, because declaration order differs from the
         * codes: error is declared second but has code 4. fromInt(4) gives error, while an unknown
         * code such as 7 returns null, which callers must handle.
         */
        public static PlayerStatus fromInt(int num) {
            PlayerStatus[] ps = PlayerStatus.values();
            if (ps == null || ps.length <= 0) {
                return null;
            }
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].mType == num) {
                    return ps[i];
                }
            }
            return null;
        }
    }

    public static interface PlayerCallback {
        void onStatusChanged(PlayerStatus status, boolean resume);
        void onFinish();
    }

    /**
     * 开始
     */
    void play();

    /**
     * 恢复
     */
    void resume();

    /**
     * 刷新
     */
    void reset();

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();


    /**
     * 设置音量
     */
    void setVolume(float volume);
    /**
     * 跳到视频播放的时间位置
     *
     * @param time 为毫秒
     */
    public void seekTo(long time);

    /**
     * 获取当前的播放时间,单位毫秒
     *
     * @return 毫秒
     */
    long getCurrentPosition();

    /**
     * 获取视频的总时间
     *
     * @return
     */
    long getDuration();

    /**
     * 获取视频资源地址
     *
     * @return
     */
    String getVideoUrl();

    /**
     * 释放播放器资源
     */
    void release();

    boolean isPlaying();
    boolean isLoading();
}
