/*
 * Checks that releasing a logic object cancels every request id it tracked, in the order added,
 * and runs its onRelease hook. TestLogic records the ids passed to the cancelable it hands out and
 * whether onRelease ran. A flag makes it hand out no cancelable, to show release still completes
 * in that case.
 */
package com.netease.framework.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.framework.util.Cancelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogicBaseTest {

    private static class TestLogic extends LogicBase {
        final List<Integer> cancelled = new ArrayList<Integer>();
        boolean released;
        /**
         * Switched off in the second case so getCancelable yields null.
         */
        boolean withCancelable = true;

        TestLogic(Context context, Handler handler) {
            super(context, handler);
        }

        @Override
        protected Cancelable getCancelable() {
            if (!withCancelable) {
                return null;
            }
            // Each call builds a new cancelable, but all of them append to the same cancelled
            // list.
            return new Cancelable() {
                @Override
                public void cancelRequest(int requestId) {
                    cancelled.add(requestId);
                }
            };
        }

        @Override
        protected void onRelease() {
            released = true;
        }
    }

    @Test
    public void releaseCancelsTrackedRequestsOnce() {
        TestLogic logic = new TestLogic(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        logic.addRequest(3);
        logic.addRequest(7);

        logic.release();
        // A second release must not cancel again: the list still holds only 3 and 7.
        logic.release();

        assertEquals(Arrays.asList(3, 7), logic.cancelled);
        assertTrue(logic.released);

        TestLogic noCancelable = new TestLogic(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        noCancelable.withCancelable = false;
        noCancelable.addRequest(1);
        // With no cancelable, release must skip cancelling yet still reach onRelease.
        noCancelable.release();
        assertTrue(noCancelable.released);
    }
}
