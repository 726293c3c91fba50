/*
 * A timer task that copies the clock-source player's current SEI position into its owner's engine
 * as property 20301 on every run, and skips the run while either player is seeking or the source
 * has been collected.
 */
package com.netease.neliveplayer.core;

import java.util.TimerTask;

final class ClockSyncTask extends TimerTask {
    final MediaPlayerCore2 owner;

    ClockSyncTask(MediaPlayerCore2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.syncClockSource != null) {
            MediaPlayerCore2 other = this.owner.syncClockSource.get();
            if (other != null && !other.seeking && !this.owner.seeking) {
                long seiPosition = other.engine.getCurrentSeiPosition();
                this.owner.engine.setPropertyLong(20301, seiPosition);
            }
        }
    }
}
