/*
 * Tests StudyRequestBase, the base for requests whose replies are a code/message/results JSON
 * envelope. It checks how requests send parameters and headers, parse the envelope, route errors
 * to the app and to a StudyErrorListener, build URLs and choose retry behaviour. setUp installs
 * network configurations that point at a local BackendServer and supply a fixed token, product
 * name and language. They also supply an error handler that records refresh and relogon calls into
 * retries. The test registers on the default EventBus to collect GlobalEvents posted during error
 * delivery, and waitForCallback idles the main looper until a listener fires.
 */
package com.netease.edu.study.request.base;

import android.os.Looper;
import android.util.Pair;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.LoginError;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.TestApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.model.LegalModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StudyRequestBaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private final List<Object> results = new ArrayList<Object>();
    /**
     * Each entry holds the four onError arguments in order: error code, message, the VolleyError,
     * and whether a toast should be shown.
     */
    private final List<Object[]> errors = new ArrayList<Object[]>();
    private final List<GlobalEvent> events = new ArrayList<GlobalEvent>();
    /**
     * Records what the configured error handler was asked to do, as "refresh <names>" or
     * "relogon".
     */
    private final List<String> retries = new ArrayList<String>();

    /**
     * Overriding onError replaces the base handling, so nothing is shown and the arguments are
     * only recorded.
     */
    private final StudyErrorListenerImp errorListener = new StudyErrorListenerImp("test") {
        @Override
        public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
            errors.add(new Object[]{errorCode, message, error, showToast});
        }
    };

    private final Response.Listener<Object> listener = new Response.Listener<Object>() {
        @Override
        public void onResponse(Object response) {
            results.add(response);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            @Override
            public Pair<String, String> getTokenPair() {
                return new Pair<String, String>("u1", "tok-1");
            }

            @Override
            public IRequestErrorHandler getRequestErrorHandler() {
                return new IRequestErrorHandler() {
                    @Override
                    public boolean handleRequestError(StudyBaseError error) {
                        return false;
                    }

                    @Override
                    public void refreshTokenAndRetry(List<String> names, StudyRequestBase request) {
                        retries.add("refresh " + names);
                    }

                    @Override
                    public void relogonAndRetry(StudyRequestBase request) {
                        retries.add("relogon");
                    }
                };
            }

            // Relative request paths are resolved against this address, the stub server's base
            // URL.
            @Override
            public String getServerAddress() {
                return server.getBaseUrl();
            }

            @Override
            public String getProductName() {
                return "study_test";
            }

            @Override
            public String getLanguage() {
                return "zh";
            }

            // mobToken is the name the token is sent under; the assertions on sent parameters and
            // built URLs look for it.
            @Override
            public String getTokenKey() {
                return "mobToken";
            }
        });
        StudyRequestBase.IdentifyToken.setToken("tok-1");
        // Registering lets onEvent receive GlobalEvents posted on the default bus; tearDown undoes
        // it so the instance does not stay subscribed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * greenrobot EventBus finds this subscriber method by its name; it records every GlobalEvent
     * in order.
     */
    public void onEvent(GlobalEvent event) {
        events.add(event);
    }

    @Test
    public void requestIsSentToServerAndListenerGetsParsedResult() throws Exception {
        // The envelope has code 0 and a results object that NameResult can fill.
        serve("/term/get/v1", "{\"code\":0,\"message\":\"\",\"results\":{\"name\":\"Java\"}}");
        Map<String, String> params = new HashMap<String, String>();
        params.put("termId", "7");
        // A null-valued parameter, which the request must leave out of the body.
        params.put("note", null);
        RequestManager.getInstance().addRequest(new NameRequest("/term/get/v1", params, listener, errorListener));
        waitForCallback();

        assertEquals("Java", ((NameResult) results.get(0)).name);
        // The stub server records each request it receives; the first is the request just sent.
        BackendServer.Recorded sent = server.getRequests().get(0);
        assertEquals("POST", sent.method);
        assertEquals("/term/get/v1", sent.path);
        // token 与请求参数一起发送，值为 null 的参数不发送
        assertEquals("tok-1", sent.params.get("mobToken"));
        assertEquals("7", sent.params.get("termId"));
        assertFalse(sent.params.containsKey("note"));
        // User-Agent begins with the configured product name and a slash, and Accept-Language
        // carries the configured language.
        assertTrue(sent.headers.get("User-Agent").startsWith("study_test/"));
        assertEquals("zh", sent.headers.get("Accept-Language"));
    }

    @Test
    public void errorEnvelopeReachesErrorListenerWithServerCode() throws Exception {
        // The non-zero code makes this an error even though results is present.
        serve("/term/enroll/v1", "{\"code\":101,\"message\":\"已报名\",\"results\":{\"termId\":7}}");
        RequestManager.getInstance().addRequest(new NameRequest("/term/enroll/v1", null, listener, errorListener));
        waitForCallback();

        assertTrue(results.isEmpty());
        Object[] error = errors.get(0);
        assertEquals(101, error[0]);
        assertEquals("已报名", error[1]);
        // The error keeps the envelope's results, so callers can read fields such as termId from
        // it.
        assertEquals(7, ((StudyBaseError) error[2]).getJsonResults().getAsJsonObject().get("termId").getAsInt());
        // For this ordinary business error, showToast is true.
        assertEquals(true, error[3]);
    }

    @Test
    public void envelopeWithoutUsableResultsIsAnErrorUnlessAllowed() throws Exception {
        NameRequest request = new NameRequest("/a/v1", null, listener, errorListener);
        // parseNetworkResponse is called directly without a queue, so the sequence number is set
        // by hand.
        request.setSequence(1);
        Response<?> noResults = request.parseNetworkResponse(response("{\"code\":0}"));
        assertFalse(noResults.isSuccess());
        // A missing results field is a failure, but not a StudyBaseError, so no server code comes
        // with it.
        assertFalse(noResults.error instanceof StudyBaseError);
        // 未通过 LegalModel 校验的结果与没有结果相同
        assertFalse(request.parseNetworkResponse(response("{\"code\":0,\"results\":{}}")).isSuccess());
        // allowNullData lets a missing results field count as success for this request.
        request.allowNullData = true;
        assertTrue(request.parseNetworkResponse(response("{\"code\":0}")).isSuccess());

        // A request typed on Void expects no data, so a bare code 0 envelope succeeds without
        // allowNullData; getRequestParams returns null because nothing is sent.
        StudyRequestBase<Void> voidRequest = new StudyRequestBase<Void>("/b/v1", null, errorListener) {
            @Override
            protected Map<String, String> getRequestParams() {
                return null;
            }
        };
        voidRequest.setSequence(2);
        assertTrue(voidRequest.parseNetworkResponse(response("{\"code\":0}")).isSuccess());
        // 无法解析的内容是 code -1 的错误
        VolleyError invalid = voidRequest.parseNetworkResponse(response("<html>busy</html>")).error;
        assertEquals(-1, ((StudyBaseError) invalid).getErrorCode());
        // Code -11111 is mapped to LoginError rather than to a plain StudyBaseError.
        assertTrue(voidRequest.parseNetworkResponse(response("{\"code\":-11111,\"message\":\"请重新登录\"}")).error instanceof LoginError);
    }

    @Test
    public void globalErrorsGoToTheAppBeforeTheListener() {
        NameRequest request = new NameRequest("/a/v1", null, listener, errorListener);
        // deliverError is called directly; the login error is posted to the app as a GlobalEvent
        // whose data carries the code -11111.
        request.deliverError(new LoginError(1, "/a/v1", "请重新登录", -11111));
        assertEquals(61441, events.get(0).type);
        assertEquals(-11111, ((GlobalEvent.BackEndRequestError) events.get(0).data).getErrorCode());
        // 全局对话框已告知用户，不再提示
        assertEquals(false, errors.get(0)[3]);

        NameRequest statistic = new NameRequest("/statistics/v1", null, listener, errorListener);
        // A statistics request still reaches the error listener but posts no global event, so
        // events stays at one while errors grows to two.
        statistic.isStatistic = true;
        statistic.deliverError(new LoginError(2, "/statistics/v1", null, -11111));
        assertEquals(1, events.size());
        assertEquals(2, errors.size());

        // token 过期时换 token 重发，只重发一次
        StudyBaseError expired = new StudyBaseError(3, "/a/v1", null, -10003, JsonParser.parseString("[\"mobToken\"]"));
        request.deliverError(expired);
        // Delivering the same expired error twice on one request records only one refresh.
        request.deliverError(expired);
        // Code -10004 on a fresh request asks for a relogon instead of a token refresh.
        new NameRequest("/a/v1", null, listener, errorListener).deliverError(new StudyBaseError(4, "/a/v1", null, -10004, null));
        assertEquals(Arrays.asList("refresh [mobToken]", "relogon"), retries);
        // The listener receives the expired error object itself, not a copy or a wrapper.
        assertSame(expired, errors.get(2)[2]);
    }

    @Test
    public void urlAndRetryFollowTheRequestKind() throws Exception {
        NameRequest request = new NameRequest("/paper/list/v1", null, listener, errorListener) {
            @Override
            protected Map<String, String> getUrlParams() {
                // Starts from the common parameters, which include the token, then adds a pair
                // that needs percent-encoding and a null value that must be dropped.
                Map<String, String> params = getCommonParams();
                params.put("key word", "a&b");
                params.put("empty", null);
                return params;
            }
        };
        // Before appendUrlParams runs, the URL is just the server address plus the path.
        assertEquals(server.getBaseUrl() + "/paper/list/v1", request.getUrl());
        request.appendUrlParams();
        String url = request.getUrl();
        assertTrue(url.startsWith(server.getBaseUrl() + "/paper/list/v1?"));
        // The space is encoded as %20 rather than +, and & as %26.
        assertTrue(url.contains("mobToken=tok-1") && url.contains("key%20word=a%26b") && !url.contains("empty"));
        // A URL that already has a scheme is used as given, query included, with no server address
        // in front.
        assertEquals("http://upload.example/up.do?x=1", new NameRequest("http://upload.example/up.do?x=1", null, listener, errorListener).getUrl());

        VolleyError timeout = new VolleyError("timeout");
        // A policy that allows one retry: the first retry call on an ordinary request raises the
        // count to 1, which does not exceed the limit, so it does not throw.
        request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1f));
        request.getRetryPolicy().retry(timeout);
        NameRequest write = new NameRequest("/forum/deletePost/v1", null, listener, errorListener);
        write.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1f));
        // Marked as a write request, the same policy refuses to retry and rethrows the original
        // error at once.
        write.isWriteRequest = true;
        try {
            write.getRetryPolicy().retry(timeout);
            fail("写请求不应重发");
        } catch (VolleyError e) {
            assertSame(timeout, e);
        }
    }

    /**
     * Writes the JSON body to path plus .json in the temp folder, which the tests rely on the stub
     * server to answer for requests to path.
     */
    private void serve(String path, String json) throws Exception {
        File file = new File(tmp.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    private static NetworkResponse response(String body) throws Exception {
        // Wraps a UTF-8 body with no headers so parseNetworkResponse can be tested without the
        // server.
        return new NetworkResponse(body.getBytes("UTF-8"), Collections.<String, String>emptyMap());
    }

    private void waitForCallback() throws InterruptedException {
        // Up to 500 rounds of 10 ms, idling the main looper so Volley's posted callbacks run;
        // stops at the first result or error.
        for (int i = 0; i < 500 && results.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no callback", results.isEmpty() && errors.isEmpty());
    }

    /**
     * check is the LegalModel validation; an empty results object leaves name null and so fails
     * it.
     */
    public static class NameResult implements LegalModel {
        String name;

        @Override
        public boolean check() {
            return name != null;
        }
    }

    /**
     * Minimal concrete request whose body parameters are the map given at construction, which may
     * be null.
     */
    private static class NameRequest extends StudyRequestBase<NameResult> {

        private Map<String, String> params;

        @SuppressWarnings("unchecked")
        NameRequest(String url, Map<String, String> params, Response.Listener<?> listener, StudyErrorListener errorListener) {
            // The unchecked cast lets the shared Object listener stand in for a NameResult
            // listener.
            super(url, (Response.Listener<NameResult>) listener, errorListener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getRequestParams() {
            return params;
        }
    }
}
