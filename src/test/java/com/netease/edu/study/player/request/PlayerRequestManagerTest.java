/*
 * Checks the video-seek request made through PlayerRequestManager against a local backend. The
 * canned JSON for term/getVideoSeek/v1 is rewritten between calls. Each call goes through
 * seekCheck, which sends the request with a success listener and an error listener that both
 * append to the shared results list. seekCheck then blocks until that list has grown by one, so
 * results 0, 1 and 2 line up with the three calls in order. The backend is built for each test in
 * a temporary folder, and its server is stopped afterwards.
 */
package com.netease.edu.study.player.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.request.params.CourseGetVideoSeekParams;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerRequestManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerBackend backend;

    /**
     * Shared by both listeners: a success adds the Integer answer and a failure adds the
     * VolleyError, so one list records the outcome of each call in sequence.
     */
    private final List<Object> results = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        backend = new PlayerBackend(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // Stopping the server here lets each test start from its own fresh backend.
        backend.server.stop();
    }

    @Test
    public void seekCheckAsksTheServerForTheUnitAndReportsItsAnswerOrError() throws Exception {
        backend.write("term/getVideoSeek/v1.json", "{\"code\":0,\"results\":1}");
        seekCheck(5, 7);
        assertEquals(Integer.valueOf(1), results.get(0));
        // The recorded request shows that the term and unit ids reached the server as the string
        // parameters termId and unitId.
        assertEquals("5", backend.find("/term/getVideoSeek/v1").params.get("termId"));
        assertEquals("7", backend.find("/term/getVideoSeek/v1").params.get("unitId"));

        backend.write("term/getVideoSeek/v1.json", "{\"code\":0,\"results\":0}");
        seekCheck(5, 7);
        assertEquals(Integer.valueOf(0), results.get(1));

        // A nonzero code with a message is expected to reach the error listener, not the success
        // listener.
        backend.write("term/getVideoSeek/v1.json", "{\"code\":-1,\"message\":\"x\"}");
        seekCheck(5, 7);
        assertTrue(results.get(2) instanceof VolleyError);
    }

    private void seekCheck(long termId, long unitId) throws InterruptedException {
        // The target size is taken before sending, so the wait ends once this call has reported
        // through either listener. For example, with two results already stored, count is 3.
        final int count = results.size() + 1;
        CourseGetVideoSeekParams params = new CourseGetVideoSeekParams();
        params.setmTermId(termId);
        params.setmUnitId(unitId);
        PlayerRequestManager.getInstance().request(0, params, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                results.add(response);
            }
        }, new StudyErrorListenerImp("test") {
            @Override
            public void onError(int requestType, String errorCode, VolleyError error, boolean showToast) {
                results.add(error);
            }
        });
        PlayerBackend.waitUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return results.size() >= count;
            }
        });
    }
}
