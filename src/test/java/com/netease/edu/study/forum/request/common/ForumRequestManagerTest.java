/*
 * Tests the callback bookkeeping of the singleton ForumRequestManager: each request method returns
 * a sequence number, each RequestCallback has its own id, and deliverResult hands a result to a
 * callback by that id. The tests check that cancelling by the returned number stops delivery, and
 * that a callback which starts another request from inside onResult or handleError keeps receiving
 * for that new request.
 */
package com.netease.edu.study.forum.request.common;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ForumRequestManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void cancellingByTheReturnedNumberDropsThatRequestsCallback() {
        final List<Object> results = new ArrayList<Object>();
        ForumRequestManager manager = ForumRequestManager.getInstance();
        RequestCallback callback;
        // The number a request method returns, counted apart from callback ids.
        int sequence;
        // 两个计数器碰巧相同时再发一次，之后二者必然不同
        do {
            callback = new RequestCallback() {
                @Override
                public void onResult(Object result) {
                    results.add(result);
                }
            };
            sequence = manager.getForumInfo(7L, callback);
        } while (sequence == callback.getId());

        // Cancel takes the sequence while delivery takes the callback id; since the loop made them
        // differ, an empty result list shows the cancel found this callback through its sequence.
        manager.cancelRequest(sequence);
        manager.deliverResult(callback.getId(), "late");

        assertTrue(results.isEmpty());
    }

    @Test
    public void aNextPageRequestedWithTheSameCallbackInsideOnResultStillGetsItsResult() {
        final List<Object> results = new ArrayList<Object>();
        final ForumRequestManager manager = ForumRequestManager.getInstance();
        // On its first result the callback requests page 2 with itself while page 1 is still being
        // delivered; the second delivery by the same id must still reach it.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResult(Object result) {
                results.add(result);
                if (results.size() == 1) {
                    manager.getPost(7L, 2, this);
                }
            }
        };
        manager.getPost(7L, 1, callback);

        // Results are delivered by hand instead of from the server, so the test fixes their order.
        manager.deliverResult(callback.getId(), "page 1");
        manager.deliverResult(callback.getId(), "page 2");

        assertEquals(Arrays.asList("page 1", "page 2"), results);
    }

    @Test
    public void aRetryStartedWithTheSameCallbackInsideHandleErrorStillGetsItsError() throws Exception {
        final List<VolleyError> errors = new ArrayList<VolleyError>();
        final ForumRequestManager manager = ForumRequestManager.getInstance();
        // Nothing is served for getForumInfo in this test, so the request fails and handleError
        // runs; its first call retries with the same callback.
        manager.getForumInfo(7L, new RequestCallback() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public boolean handleError(VolleyError error, boolean showError) {
                errors.add(error);
                if (errors.size() == 1) {
                    manager.getForumInfo(7L, this);
                }
                // Defers to the superclass so the default error handling still runs.
                return super.handleError(error, showError);
            }
        });

        // A second error shows the retry started inside handleError was still delivered to the
        // same callback.
        ForumTestEnv.waitFor(() -> errors.size() == 2);
    }
}
