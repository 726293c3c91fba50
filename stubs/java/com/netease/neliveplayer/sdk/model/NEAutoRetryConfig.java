/* Stands in for a missing part of the video SDK: how often and after which delays a failed source is retried. */
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
    /** Negative means unlimited. */
    public int count;
    public long[] delayArray;
    public long delayDefault;
    public OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry(int what, int extra);
    }
}
