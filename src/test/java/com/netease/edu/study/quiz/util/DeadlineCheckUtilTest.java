/*
 * Checks that DeadlineCheckUtil reports its result through a registered listener. Given a deadline
 * of Long.MAX_VALUE, in this test setup the callback must say that the server time is not valid
 * and that the deadline has not passed.
 */
package com.netease.edu.study.quiz.util;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DeadlineCheckUtilTest {

    @Test
    public void unreachableTimeServerNeverReportsTheDeadlineAsPassed() throws Exception {
        final List<String> results = new ArrayList<String>();
        DeadlineCheckUtil util = new DeadlineCheckUtil();
        util.addListener(new DeadlineCheckUtil.OnDeadlineCheckListener() {
            public void onResult(boolean serverTimeValid, boolean deadlinePassed) {
                results.add(serverTimeValid + ":" + deadlinePassed);
            }
        });
        // Long.MAX_VALUE is a deadline no clock can reach, so deadlinePassed stays false whatever
        // time is used; serverTimeValid is the flag under test.
        util.check(Long.MAX_VALUE);
        // check reports asynchronously, so the test blocks until the listener has added its first
        // entry.
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                return !results.isEmpty();
            }
        });
        // Each result is recorded as "serverTimeValid:deadlinePassed", so "false:false" means
        // neither flag was set.
        assertEquals("false:false", results.get(0));
    }
}
