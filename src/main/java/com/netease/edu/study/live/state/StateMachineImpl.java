/*
 * Holds the current live-room state and tells observers about changes. reset, update and pause
 * store the room and pass a new state to moveTo; checkTimeout and play rebuild states from the
 * stored room and the clock. moveTo always replaces current, but it records previous and notifies
 * only on a change, or on every reset. Observers are called in insertion order, outside the lock,
 * on a copy.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 状态由直播间状态码和当前时间决定：
 * 直播间不存在为 NotExist；0 直播中：过了截止时间为待回放，视频在播放时按结束时间为 Playing 或 PlayingOverTime，
 * 否则为连接视频的暂停；10 待回放；15 回放；20 未开始：距开始超过 30 分钟为 NotStart，否则为 Waiting；
 * 25、30 主讲人未到；35 主讲人暂时离开；未知状态码保持当前状态。
 */
public class StateMachineImpl implements IStateMachine {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long NOT_START_OFFSET = 30 * 60 * 1000L;

    private AbstractState current;
    private AbstractState previous;
    private Room room;
    private final Set<Observer> observers = new LinkedHashSet<>();

    @Override
    public AbstractState getCurrentState() {
        return current;
    }

    @Override
    public AbstractState getPreviousState() {
        return previous;
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        observers.add(observer);
    }

    @Override
    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public AbstractState reset(Room room) {
        this.room = room;
        // Notifies even when the new state matches the current one.
        moveTo(stateOf(room, System.currentTimeMillis()), true);
        return current;
    }

    @Override
    public AbstractState update(Room room) {
        this.room = room;
        moveTo(stateOf(room, System.currentTimeMillis()), false);
        return current;
    }

    @Override
    public void pause(Room room, PausedState.PausedReason reason) {
        this.room = room;
        moveTo(new PausedState(room, reason), false);
    }

    @Override
    public void checkTimeout() {
        if (current instanceof LivingState) {
            long now = System.currentTimeMillis();
            LivingState living = (LivingState) current;
            // A timeout of 0 never expires; once past the deadline, any live state goes to
            // PreparingPlayback.
            if (living.getTimeout() > 0 && now >= living.getTimeout()) {
                moveTo(new PreparingPlaybackState(), false);
            } else if (current instanceof PlayingState) {
                moveTo(playingState(now), false);
            }
        }
    }

    @Override
    public void refresh() {
        // Re-sends current as both the new and the old state without touching previous.
        notifyObservers(current, current);
    }

    @Override
    public void play() {
        // Any other state, e.g. Waiting, ignores play.
        if (current instanceof PausedState || current instanceof PlayingState
                || current instanceof PlayingOverTimeState) {
            moveTo(playingState(System.currentTimeMillis()), false);
        }
    }

    private AbstractState stateOf(Room room, long now) {
        if (!room.isLiveExist()) {
            return new NotExistState();
        }
        switch (room.getLiveStatus()) {
            case 0:
                if (room.getGmtEndTime() > 0 && now >= room.getLiveDeadlineTime()) {
                    return new PreparingPlaybackState();
                }
                return room.isPlaying() ? playingState(now) : new PausedState(room, PausedState.PausedReason.CONNECT_VIDEO);
            case 10:
                return new PreparingPlaybackState();
            case 15:
                return new PlaybackState();
            case 20:
                // Start 45 minutes away: 2,700,000 > 1,800,000 gives NotStart; 10 minutes away, or
                // already past, gives Waiting.
                return room.getGmtStartTime() - now > NOT_START_OFFSET ? new NotStartState() : new WaitingState();
            case 25:
            case 30:
                return new SpeakerLaterState(room);
            case 35:
                return new SpeakerAbsentState(room);
            default:
                // Unknown status keeps the current state, or gives NotExist before any state
                // exists.
                return current != null ? current : new NotExistState();
        }
    }

    /**
     * 视频播放中的状态：过了截止时间为待回放，过了结束时间为超时播放
     */
    private AbstractState playingState(long now) {
        long end = room.getGmtEndTime();
        // With end 1000 and deadline 2000: now 900 gives Playing, 1500 gives PlayingOverTime and
        // 2500 gives PreparingPlayback; end 0 always gives Playing.
        if (end > 0 && now >= room.getLiveDeadlineTime()) {
            return new PreparingPlaybackState();
        }
        return end > 0 && now >= end ? new PlayingOverTimeState(room) : new PlayingState(room);
    }

    private void moveTo(AbstractState state, boolean alwaysNotify) {
        AbstractState from = current;
        boolean changed = !state.isSameAs(from);
        // Replaced even when unchanged, so the state holds the latest room times.
        current = state;
        if (changed || alwaysNotify) {
            previous = from;
            notifyObservers(state, from);
        }
    }

    private void notifyObservers(AbstractState state, AbstractState from) {
        Observer[] copy;
        synchronized (this) {
            // Copied under the lock so callbacks run unlocked and may add or remove observers.
            copy = observers.toArray(new Observer[observers.size()]);
        }
        for (Observer observer : copy) {
            observer.onStateChanged(state, from);
        }
    }
}
