package com.netease.edu.study.quiz.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the deadline-check listeners and passes each result on to all of them.
 */
public class DeadlineCheckUtil {

    class Result {
        boolean serverTimeValid;
        boolean deadlinePassed;
    }

    public interface OnDeadlineCheckListener {
        public void onResult(boolean serverTimeValid, boolean deadlinePassed);
    }

    private Set<OnDeadlineCheckListener> listeners = new HashSet<OnDeadlineCheckListener>();

    final void notifyResult(boolean serverTimeValid, boolean deadlinePassed) {
        // A HashSet holds the listeners, so each one is told once, in no fixed order. Null entries
        // are skipped.
        for (OnDeadlineCheckListener listener : listeners) {
            if (listener != null) {
                listener.onResult(serverTimeValid, deadlinePassed);
            }
        }
    }

}
