/*
 * Holds an audio sample rate and channel count as public fields; toString prints them as, for
 * example, NEAudioPcmConfig{sampleRate=44100 channels=2}.
 */
package com.netease.neliveplayer.sdk.model;

/**
 * 音频信息
 */
public class NEAudioPcmConfig {
    // 音频采样率，如：44100、48000
    public int sampleRate;
    // 音频通道数，如：1、2、4
    public int channels;

    /**
     * Both fields start at -1 until the caller sets them.
     */
    public NEAudioPcmConfig() {
        this.sampleRate = -1;
        this.channels = -1;
    }

    public NEAudioPcmConfig(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public String toString() {
        return this.getClass().getSimpleName() + "{sampleRate=" + this.sampleRate + " channels=" + this.channels + "}";
    }
}
