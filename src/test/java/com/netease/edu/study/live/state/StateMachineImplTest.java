/*
 * Checks how StateMachineImpl turns a Room's existence flag, status code, start, end and watch
 * deadline into a state. reset() picks a state from the room alone, play() and pause() move
 * between living states, and checkTimeout() applies the deadline. Observers hear each real change
 * with its previous state, and repeated calls that leave the state unchanged are not reported.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.impl.RoomImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StateMachineImplTest {

    private static final long MINUTE = 60 * 1000L;

    /**
     * Taken once per test instance, so every room in a test is measured from the same moment.
     */
    private final long now = System.currentTimeMillis();
    private final StateMachineImpl machine = new StateMachineImpl();

    private Room room(int status, long start, long end) {
        Room room = new RoomImpl();
        room.setLiveExist(true);
        room.setLiveStatus(status);
        room.setGmtStartTime(start);
        room.setGmtEndTime(end);
        return room;
    }

    /**
     * A new machine per call, so a state left by an earlier reset cannot affect the result.
     */
    private AbstractState stateOf(int status, long start, long end) {
        return new StateMachineImpl().reset(room(status, start, end));
    }

    @Test
    public void statusAndTimeGiveTheState() {
        Room gone = room(0, now, now + 60 * MINUTE);
        gone.setLiveExist(false);
        assertTrue(machine.reset(gone) instanceof NotExistState);
        // 31 and 29 minutes before the start bracket a 30-minute threshold between NotStartState
        // and WaitingState.
        assertTrue(stateOf(20, now + 31 * MINUTE, now + 90 * MINUTE) instanceof NotStartState);
        assertTrue(stateOf(20, now + 29 * MINUTE, now + 90 * MINUTE) instanceof WaitingState);
        assertTrue(stateOf(25, now - MINUTE, now + 60 * MINUTE) instanceof SpeakerLaterState);
        assertTrue(stateOf(30, now - MINUTE, now + 60 * MINUTE) instanceof SpeakerLaterState);
        assertTrue(stateOf(35, now - MINUTE, now + 60 * MINUTE) instanceof SpeakerAbsentState);
        assertTrue(stateOf(10, now - 90 * MINUTE, now - MINUTE) instanceof PreparingPlaybackState);
        assertTrue(stateOf(15, now - 90 * MINUTE, now - MINUTE) instanceof PlaybackState);
        // 直播中：视频未播放时为连接视频的暂停，播放中保持播放
        AbstractState living = stateOf(0, now - MINUTE, now + 60 * MINUTE);
        assertEquals(PausedState.PausedReason.CONNECT_VIDEO, ((PausedState) living).getReason());
        Room playing = room(0, now - MINUTE, now + 60 * MINUTE);
        playing.setPlayOrPause(true);
        assertTrue(machine.reset(playing) instanceof PlayingState);
        // 未知状态码保持当前状态
        assertSame(machine.getCurrentState(), machine.update(room(99, now, now)));
    }

    @Test
    public void playingTurnsOverTimeAfterTheEndAndPreparingPlaybackAfterTheWatchDeadline() throws Exception {
        Room room = room(0, now - 60 * MINUTE, now - MINUTE);
        // Room derives the deadline from the end time; the offset is that gap, and the cases below
        // move the times by it.
        long offset = room.getLiveDeadlineTime() - room.getGmtEndTime();
        assertTrue(offset > 0);
        machine.reset(room);
        // A room past its end but before its deadline plays over time: the playing timeout is the
        // end and the overall timeout is the deadline.
        machine.play();
        assertTrue(machine.getCurrentState() instanceof PlayingOverTimeState);
        LivingState overTime = (LivingState) machine.getCurrentState();
        assertEquals(room.getGmtEndTime(), overTime.getPlayingTimeout());
        assertEquals(room.getLiveDeadlineTime(), overTime.getTimeout());
        machine.checkTimeout();
        assertTrue(machine.getCurrentState() instanceof PlayingOverTimeState);

        // Moving the whole room back by the offset puts its deadline a minute in the past, so
        // reset goes straight to PreparingPlaybackState.
        Room late = room(0, now - offset - 60 * MINUTE, now - offset - MINUTE);
        assertTrue(new StateMachineImpl().reset(late) instanceof PreparingPlaybackState);
        // The deadline falls 50 ms after now; after the 100 ms sleep checkTimeout finds it passed
        // and moves to PreparingPlaybackState.
        Room ending = room(0, now - 60 * MINUTE, now - offset + 50);
        machine.reset(ending);
        machine.play();
        assertTrue(machine.getCurrentState() instanceof PlayingOverTimeState);
        Thread.sleep(100);
        machine.checkTimeout();
        assertTrue(machine.getCurrentState() instanceof PreparingPlaybackState);
    }

    @Test
    public void observersHearChangesPausesAndResets() {
        final List<String> heard = new ArrayList<String>();
        machine.addObserver(new IStateMachine.Observer() {
            @Override
            public void onStateChanged(AbstractState current, AbstractState from) {
                heard.add(from + "->" + current);
            }
        });
        // update with an unchanged room and the second pause with the same reason are not heard;
        // reset from the user pause is heard because the reason changes to CONNECT_VIDEO.
        Room room = room(0, now - MINUTE, now + 60 * MINUTE);
        machine.reset(room);
        machine.update(room);
        machine.play();
        machine.pause(room, PausedState.PausedReason.USER_CLICK);
        machine.pause(room, PausedState.PausedReason.USER_CLICK);
        machine.reset(room);
        assertEquals("[null->PausedState(CONNECT_VIDEO), PausedState(CONNECT_VIDEO)->PlayingState, "
                + "PlayingState->PausedState(USER_CLICK), PausedState(USER_CLICK)->PausedState(CONNECT_VIDEO)]", heard.toString());
        // After the last reset, the previous state is the pause the user clicked.
        assertTrue(machine.getPreviousState() instanceof PausedState);
    }
}
