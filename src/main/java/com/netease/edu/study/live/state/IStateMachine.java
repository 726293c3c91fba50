/*
 * Contract for the live-room state machine. Observers registered with addObserver receive
 * onStateChanged with the new state and the state it came from.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 直播间状态机：由直播间信息（状态码与时间）得出状态，视频播放、暂停及超时再切换状态
 */
public interface IStateMachine {

    AbstractState getCurrentState();

    AbstractState getPreviousState();

    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    /**
     * 按直播间信息重新设置状态，总会通知观察者
     */
    AbstractState reset(Room room);

    /**
     * 按直播间信息更新状态，状态有变化时通知观察者
     */
    AbstractState update(Room room);

    /**
     * Moves the machine into a paused state for the room, recording the given reason.
     */
    void pause(Room room, PausedState.PausedReason reason);

    /**
     * 直播中按当前时间检查：过了结束时间转为超时播放，过了截止时间转为待回放
     */
    void checkTimeout();

    /**
     * 再次通知观察者当前状态
     */
    void refresh();

    /**
     * 视频开始播放
     */
    void play();

    interface Observer {

        void onStateChanged(AbstractState current, AbstractState from);
    }
}
