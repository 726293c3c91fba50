/*
 * Checks shared request error handling, using the URL interceptor version check as the request.
 * setUp points the app at a stub and sets token tok-1 with timestamp 1000. Code -11111 shows a
 * dialog whose positive button logs out and opens login. Code -10004 triggers autoRelogon and a
 * retry with the new token. A relogon reply with an older timestamp does not replace the current
 * token.
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.android.volley.Response;
import com.netease.edu.study.app.launch.request.common.LaunchRequestManager;
import com.netease.edu.study.app.launch.request.result.CheckUrlInterceptorVersionResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestStudyApplication.class)
public class RequestErrorHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestStudyApplication app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = (TestStudyApplication) RuntimeEnvironment.getApplication();
        server = new BackendServer(tmp.getRoot());
        server.start();
        app.useServer(server.getBaseUrl());
        // Timestamp 1000 is the starting point that the relogon timestamps in the second test are
        // compared against.
        StudyRequestBase.IdentifyToken.setToken("tok-1");
        StudyRequestBase.IdentifyToken.setTimeStamp(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reloginCodeShowsDialogThatLogsOutToLogin() throws Exception {
        // A started activity exists before the request in this test, where a dialog is expected.
        Robolectric.buildActivity(Activity.class).setup();
        serve("/URLConfigsInfo/v1", "{\"code\":-11111,\"message\":\"\",\"results\":null}");

        checkVersion();
        TestStudyApplication.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_message);
        // The message reads "your login has expired, please log in again".
        assertEquals("您的登录已失效，请重新登录", message.getText().toString());

        dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        assertFalse(dialog.isShowing());
        // Logout comes before the login launch.
        assertEquals(Arrays.asList("logout", "launchLoginActivity"), app.calls);
    }

    @Test
    public void expiredLogonRelogsOnAndRetriesWithTheNewerTokenOnly() throws Exception {
        serve("/URLConfigsInfo/v1", "{\"code\":-10004,\"message\":\"\",\"results\":null}");
        serve("/member/autoRelogon/v1", "{\"code\":0,\"message\":\"\",\"results\":{\"mobToken\":\"tok-2\",\"timeStamp\":2000}}");

        checkVersion();
        // Three requests: the check, autoRelogon, and the retried check, which carries tok-2.
        List<BackendServer.Recorded> requests = waitForRequests(3);
        assertEquals("/member/autoRelogon/v1", requests.get(1).path);
        assertEquals("tok-2", requests.get(2).params.get("mobToken"));

        // 较旧的 token 不覆盖当前的
        serve("/member/autoRelogon/v1", "{\"code\":0,\"message\":\"\",\"results\":{\"mobToken\":\"tok-old\",\"timeStamp\":1500}}");
        checkVersion();
        // Requests four to six repeat the sequence; the sixth (index 5) is the retry and still
        // sends tok-2.
        assertEquals("tok-2", waitForRequests(6).get(5).params.get("mobToken"));
    }

    /**
     * The success listener is empty; failures go through StudyErrorListenerImp, the path under
     * test.
     */
    private void checkVersion() {
        LaunchRequestManager.getInstance().checkUrlInterceptorVersion(new Response.Listener<CheckUrlInterceptorVersionResult>() {
            @Override
            public void onResponse(CheckUrlInterceptorVersionResult response) {
            }
        }, new StudyErrorListenerImp("RequestErrorHandlerTest"));
    }

    /**
     * Returns the whole recorded list once it has at least count entries; it may hold more.
     */
    private List<BackendServer.Recorded> waitForRequests(final int count) throws Exception {
        TestStudyApplication.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequests().size() >= count;
            }
        });
        return server.getRequests();
    }

    private void serve(String path, String json) throws Exception {
        File file = new File(tmp.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }
}
