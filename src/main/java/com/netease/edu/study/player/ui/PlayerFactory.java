/*
 * Builds the fragment for one kind of player content. create switches on a Type and passes the
 * caller's Bundle unchanged to the matching fragment class's newInstance through a small helper.
 * Every constant except none has its own case, so create returns null only for none. The result is
 * typed as FragmentPlayerBase, so callers work with the common base whatever fragment was built.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

public class PlayerFactory {
    /**
     * Kinds of content a player can show, grouped by course family (ykt, yoc, general) plus a
     * shared common_video. none is the empty player and produces no fragment.
     */
    public enum Type {
        /**
         * 空的Player类型
         */
        none,

        /**
         * 课程视频
         */
        ykt_video,

        /**
         * 讲义
         */
        ykt_pdf,

		/**
         * YOC课程视频
         */
		yoc_video,

        /**
         * 课程讲义
         */
        yoc_pdf,

        /**
         * 课程宣传视频
         */
        ykt_intro_video,

        /**
         * YOC课程宣传视频
         */
        yoc_intro_video,

        /**
         * general课程视频
         */
        general_video,

        /**
         * general课程讲义
         */
        general_pdf,

        /**
         * general课程宣传视频
         */
        general_intro_video,

        /**
         * YOC课程富文本
         */
        yoc_rich_text,

        /**
         * 通用视频
         */
        common_video,

        /**
         * general课程讨论区
         */
        general_discuss,
        /**
         * ykt课程富文本
         */
        ykt_rich_text,
        /**
         * ykt课程音频
         */
        ykt_audio,

        /**
         * yoc课程音频
         */
        yoc_audio,
    }

    /**
     * Each branch delegates to one helper. none matches no case and leaves fragment null, so
     * callers must handle a null result for it. A null playerType makes the switch throw
     * NullPointerException before any helper runs. A constant added to Type without a case here
     * also yields null.
     */
    public static FragmentPlayerBase create(Type playerType, Bundle params) {
        FragmentPlayerBase fragment = null;
        switch (playerType) {
            case ykt_video:
                fragment = createVideoYkt(params);
                break;
            case ykt_pdf:
                fragment = createPdfYkt(params);
                break;
            case yoc_video:
                fragment = createVideoYoc(params);
                break;
            case yoc_pdf:
                fragment = createPdfYoc(params);
                break;
            case yoc_rich_text:
                fragment = createRichTextYoc(params);
                break;
            case ykt_rich_text:
                fragment = createRichTextYkt(params);
                break;
            case ykt_intro_video:
                fragment = createVideoYktIntro(params);
                break;
            case yoc_intro_video:
                fragment = createVideoYocIntro(params);
                break;
            case general_video:
                fragment = createVideoGeneral(params);
                break;
            case general_pdf:
                fragment = createPdfGeneral(params);
                break;
            case general_intro_video:
                fragment = createVideoGeneralIntro(params);
                break;
            case general_discuss:
                fragment = createDiscuss(params);
                break;
            case common_video:
                fragment = createVideoCommon(params);
                break;
            case ykt_audio:
                fragment = createAudioYkt(params);
                break;
            case yoc_audio:
                fragment = createAudioYoc(params);
                break;
        }
        return fragment;
    }

    /**
     * Each helper returns the concrete fragment type from that class's newInstance with the same
     * Bundle, and create widens it to FragmentPlayerBase.
     */
    private static FragmentPdfYkt createPdfYkt(Bundle params) {
        return FragmentPdfYkt.newInstance(params);
    }

    private static FragmentPdfYoc createPdfYoc(Bundle params) {
        return FragmentPdfYoc.newInstance(params);
    }

    private static FragmentRichTextYkt createRichTextYkt(Bundle params){
        return FragmentRichTextYkt.newInstance(params);
    }

    private static FragmentRichTextYoc createRichTextYoc(Bundle params){
        return FragmentRichTextYoc.newInstance(params);
    }

    private static FragmentVideoYkt createVideoYkt(Bundle params) {
        return FragmentVideoYkt.newInstance(params);
    }

    private static FragmentVideoYoc createVideoYoc(Bundle params) {
        return FragmentVideoYoc.newInstance(params);
    }

    private static FragmentVideoYktIntro createVideoYktIntro(Bundle params) {
        return FragmentVideoYktIntro.newInstance(params);
    }

    private static FragmentVideoYocIntro createVideoYocIntro(Bundle params) {
        return FragmentVideoYocIntro.newInstance(params);
    }

    private static FragmentVideoGeneral createVideoGeneral(Bundle params) {
        return FragmentVideoGeneral.newInstance(params);
    }

    private static FragmentPdfGeneral createPdfGeneral(Bundle params) {
        return FragmentPdfGeneral.newInstance(params);
    }

    private static FragmentVideoGeneralIntro createVideoGeneralIntro(Bundle params) {
        return FragmentVideoGeneralIntro.newInstance(params);
    }

    /**
     * This helper, like createVideoCommon below, is declared to return FragmentPlayerBase rather
     * than its concrete class; create handles both the same way as the others.
     */
    private static FragmentPlayerBase createDiscuss(Bundle params) {
        return FragmentPlayerDiscuss.newInstance(params);
    }

    private static FragmentPlayerBase createVideoCommon(Bundle params){
        return FragmentVideoCommon.newInstance(params);
    }

    /**
     * The audio helpers, like the video ones, pass params straight through, so any keys the
     * fragment reads must already be in the Bundle the caller built.
     */
    private static FragmentAudioYkt createAudioYkt(Bundle params) {
        return FragmentAudioYkt.newInstance(params);
    }

    private static FragmentAudioYoc createAudioYoc(Bundle params) {
        return FragmentAudioYoc.newInstance(params);
    }
}
