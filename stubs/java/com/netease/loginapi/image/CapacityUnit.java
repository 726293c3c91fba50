/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.image;

/** 容量单位换算 */
public enum CapacityUnit {
    BYTE(1L), KB(1L << 10), MB(1L << 20);

    private final long bytes;

    CapacityUnit(long bytes) {
        this.bytes = bytes;
    }

    public long toByte(float value) {
        return (long) (value * bytes);
    }

    public float toKB(long value) {
        return value * (float) bytes / KB.bytes;
    }

    public float toMB(long value) {
        return value * (float) bytes / MB.bytes;
    }
}
