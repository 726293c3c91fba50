/*
 * A Runnable that passes a fixed info code, with extra 0, to its owner's notifyOnInfo, so timer
 * threads can post that call onto the owner's handler.
 */
package com.netease.neliveplayer.core;

final class DeferredCall implements Runnable {
    final MediaPlayerCore2 owner;
    final int code;
    final int arg;

    DeferredCall(final MediaPlayerCore2 owner, final int code) {
        this.owner = owner;
        this.code = code;
        this.arg = 0;
    }

    @Override
    public final void run() {
        this.owner.notifyOnInfo(this.code, this.arg);
    }
}
