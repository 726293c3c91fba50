/* Stands in for a missing part of the video SDK: the outcome of a diagnostic HTTP request. */
package com.netease.neliveplayer.serverCmd;

public class PostResult {
    public boolean success;
    public String errorMessage;
    public long costMillis;

    @Override
    public String toString() {
        return "PostResult{success=" + success + ", costMillis=" + costMillis + ", errorMessage=" + errorMessage + "}";
    }
}
